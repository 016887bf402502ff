/*
 * A button with a title, a subtitle and an icon, filled from the title_two_text attributes and
 * inflated from its own layout. The constructor injects the views first and sets both titles even
 * when their attributes are absent. Colours and the icon are applied only when non-zero. Card taps
 * reach an optional callback through xUtils.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class VerticalTitleButton extends LinearLayout {

    @ViewInject(R.id.leftTitle)
    private TextView leftTitle;
    @ViewInject(R.id.leftSubTitle)
    private TextView leftSubTitle;
    @ViewInject(R.id.rightImage)
    private ImageView rightImage;
    private VerticalTitleCallback callback;

    public VerticalTitleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.vertical_title_button_layout, this, true);
        x.view().inject(this, view);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.title_two_text, 0, 0);
        //左标题
        String str = t.getString(4);
        // A missing title attribute yields null, which clears the text set in the layout file.
        leftTitle.setText(str);
        //大标题颜色
        int leftTitleColor = t.getColor(5, 0);
        // 0 stands for "no colour given", so the layout's text colour is kept; the subtitle colour
        // and icon id use the same test.
        if (leftTitleColor != 0)
            leftTitle.setTextColor(leftTitleColor);
        //副标题
        String rightStr = t.getString(2);
        leftSubTitle.setText(rightStr);
        //副标题颜色
        int leftSubTitleColor = t.getColor(3, 0);
        if (leftSubTitleColor != 0)
            leftSubTitle.setTextColor(leftSubTitleColor);
        //右图标
        int rightImageId = t.getResourceId(1, 0);
        if (rightImageId != 0)
            rightImage.setImageResource(rightImageId);
        // Recycled only after the last read, since the TypedArray goes back to a shared pool.
        t.recycle();
    }

    @Event(value = R.id.cardView)
    private void onCardViewAction(View view) {
        // With no callback set, taps do nothing.
        if (callback != null)
            callback.onClick();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setCallback(VerticalTitleCallback callback) {
        this.callback = callback;
    }

    public interface VerticalTitleCallback {
        void onClick();
    }
}
