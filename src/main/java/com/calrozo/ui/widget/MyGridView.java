/*
 * Extends GridView so it shows every row inside a scrolling parent: the height spec is replaced
 * with AT_MOST and a very large size, so the grid measures to the full height of its content.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //覆写onMeasure方法，使其在ScrollView中显示全部高度
        int height = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec, leaving the top two bits
        // for the mode.
        super.onMeasure(widthMeasureSpec, height);
    }
}
