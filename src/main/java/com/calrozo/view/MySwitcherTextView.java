/*
 * Makes a SwitcherView whose generated views are the parent's TextView with single-line mode
 * turned off, so the switched text can wrap over several lines.
 */
package com.calrozo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.maning.library.SwitcherView;

public class MySwitcherTextView extends SwitcherView {

    public MySwitcherTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySwitcherTextView(Context context) {
        super(context);
    }

    @Override
    public View makeView() {
        // Relies on the parent's makeView returning a TextView.
        TextView tv = (TextView) super.makeView();
                tv.setSingleLine(false);
        return tv;
    }
}
