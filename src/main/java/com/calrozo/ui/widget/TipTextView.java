/*
 * A TextView subclass that adds nothing beyond the two-argument XML constructor.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TipTextView extends TextView {
    public TipTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
