/*
 * A View subclass that only passes the inflation constructor to View and adds no drawing of its
 * own.
 */
package com.calrozo.ui.widget.dot;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AnimateLines extends View{

    public AnimateLines(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
