/*
 * A CardView that keeps room for its shadow but moves that room out into negative margins, so the
 * card's visible edge lines up with its neighbours instead of being inset. Both constructors apply
 * the same style, and setLayoutParams adjusts each new set of margins once.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class NoPaddingCardView extends CardView {

    public NoPaddingCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initCardStyle();
    }

    public NoPaddingCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCardStyle();
    }

    private void initCardStyle() {
        // 禁止CardView自己改变内边距
        setPreventCornerOverlap(false);
        // 让CardView留出上下左右的间距来绘制阴影了
        setUseCompatPadding(true);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // 把内边距设置给父布局，这样就与自己即时摆在一起了
        if (params instanceof MarginLayoutParams && params != getLayoutParams()) {
            MarginLayoutParams marginParams = (MarginLayoutParams) params;
            marginParams.bottomMargin -= getPaddingBottom() - getContentPaddingBottom();
            marginParams.leftMargin -= getPaddingLeft() - getContentPaddingLeft();
            marginParams.rightMargin -= getPaddingRight() - getContentPaddingRight();
            marginParams.topMargin -= getPaddingTop() - getContentPaddingTop();
        }
        super.setLayoutParams(params);
    }
}
