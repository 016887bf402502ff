/*
 * Provides a compound button: it inflates a CardView wrapping a TextView, binds both with xUtils
 * injection, and applies the XML attributes in the constructor. A click on the card calls the
 * registered callback. The background colour from XML is kept in currentColor, so enable and
 * resetColor can restore it after disable greys the button out or setButtonOnCheckColor changes
 * it.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.util.DensityUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyButton extends LinearLayout {
    private int currentColor;
    private Context context;
    private MyButtonCallback callback;
    //控件
    @ViewInject(R.id.cardView)
    private CardView cardView;
    @ViewInject(R.id.ripperButton)
    private TextView ripperButton;

    @Event(R.id.cardView)
    private void onCardViewAction(View view) {
        if (callback != null)
            callback.onAction();
    }

    public MyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.ripper_button, this, true);
        x.view().inject(MyButton.this, view);

        // Reads index 0 as the background colour, 1 as the text, 2 as the text colour, 4 as the
        // padding and 5 as the text size. A colour of 0 is treated as unset.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ripper_button, 0, 0);
        //get attr
        int backgroundColor = ta.getColor(0, 0);
        if (backgroundColor != 0) {
            ripperButton.setBackgroundColor(backgroundColor);
            //记录当前颜色
            currentColor = backgroundColor;
        }
        int textColor = ta.getColor(2, 0);
        if (textColor != 0) {
            ripperButton.setTextColor(textColor);
        }
        String text = ta.getString(1);
        if (!TextUtils.isEmpty(text))
            ripperButton.setText(text);

        // If attribute 4 is absent, the padding falls back to 5 dp converted to pixels.
        int innerPadding = DensityUtils.dpToPx(context, 5);
        innerPadding = (int) ta.getDimension(4, innerPadding);
        ripperButton.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);

        float textSize = 14;
        textSize = ta.getDimension(5, textSize);
        // Applies the size only when attribute 5 exists, in pixels because getDimension has
        // already converted it.
        if (ta.hasValue(5))
            ripperButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ta.recycle();
    }

    /**
     * If XML gave no colour, a fixed fallback colour is used.
     */
    public void resetColor() {
        if (currentColor == 0)
            ripperButton.setBackgroundColor(Color.parseColor("#f9cf2d"));
        else
            ripperButton.setBackgroundColor(currentColor);
    }

    /**
     * 设置紧凑样式
     *
     * @param compactPadding 内边距，相当于Container
     */
    public void applyCompactStyle(int compactPadding) {
        // compactPadding is given in dp; the card's corner radius is also removed.
        cardView.setRadius(0);
        int innerPadding = DensityUtils.dpToPx(context, compactPadding);
        ripperButton.setPadding(innerPadding, innerPadding, innerPadding, innerPadding);
    }

    /**
     * 禁用button
     */
    public void disable() {
        // With the card not clickable, taps no longer trigger onCardViewAction, so the callback is
        // not called.
        cardView.setClickable(false);
        ripperButton.setBackgroundColor(Color.parseColor("#d6d6d6"));
    }

    /**
     * 恢复button
     */
    public void enable() {
        cardView.setClickable(true);
        resetColor();
    }

    /**
     * 清除圆角效果
     */
    public void clearRadius() {
        cardView.setRadius(0);
    }

    /**
     * Reports the card's clickable state, which disable and enable switch.
     */
    @Override
    public boolean isClickable() {
        return cardView.isClickable();
    }

    /**
     * 选中，或者没有其他状态颜色时，设置button背景颜色
     */
    public void setButtonOnCheckColor(int color) {
        // A colour of 0 is ignored. currentColor is not changed, so resetColor brings back the XML
        // colour.
        if (color != 0)
            ripperButton.setBackgroundColor(color);

    }

    public void setCallback(MyButtonCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置按钮内边距
     */
    public void setInnerPadding(int dpPadding) {
        int pxPadding = DensityUtils.dpToPx(context, dpPadding);
        ripperButton.setPadding(pxPadding, pxPadding, pxPadding, pxPadding);
    }

    public void setText(int resId) {
        if (resId != 0)
            ripperButton.setText(resId);
    }

    public void setText(String str) {
        ripperButton.setText(str);
    }

    public void setTextSize(int sp) {
        ripperButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public interface MyButtonCallback {
        void onAction();
    }
}
