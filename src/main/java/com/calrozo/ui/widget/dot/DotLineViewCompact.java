/*
 * Holds a dot count and a current index for a compact dot row; each setter stores its value and
 * calls invalidate, while onDraw and onMeasure only defer to View.
 */
package com.calrozo.ui.widget.dot;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.calrozo.util.DensityUtils;

public class DotLineViewCompact extends View {
    private int dotSize = 0 ;
    private int dotRadius;
    private int count;//点的个数
    private int currentIndex;

    public DotLineViewCompact(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        dotSize = DensityUtils.dpToPx(context, 10);
        // Integer halving rounds down, so a 25 px dot gives a radius of 12.
        dotRadius = dotSize / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCount(int count){
        this.count = count;
        invalidate();
    }

    public void setCurrentIndex(int index){
        currentIndex = index;
        invalidate();
    }
}
