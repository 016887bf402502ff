/*
 * Builds a card-style button from an inflated layout holding an icon, a label and a small
 * indicator dot, styled from XML attributes at construction. The constructor inflates the layout
 * into this view and lets xUtils fill the @ViewInject fields. It then reads the title_two_text
 * attributes, so injection must come before any attribute is applied. Taps on the card go through
 * the xUtils @Event handler to an optional callback, and the public setters change the icon, label
 * or dot afterwards.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.util.DensityUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyRadioButton extends LinearLayout {
    @ViewInject(R.id.radioImageView)
    private ImageView imageView;
    @ViewInject(R.id.radioTextView)
    private TextView textView;
    @ViewInject(R.id.contentLayout)
    private View contentLayout;//中间布局
    @ViewInject(R.id.cardView)
    private CardView cardView;

    @ViewInject(R.id.redDotView)
    private View redDotView;//红色小圆点

    private RadioButtonCallback callback;

    public MyRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with attachToRoot true makes the layout's root a child of this LinearLayout,
        // so the returned view is this view itself and injection searches its subtree.
        View view = LayoutInflater.from(context).inflate(R.layout.my_radio_button_layout, this, true);
        x.view().inject(this, view);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.title_two_text, 0, 0);
        String str = t.getString(4);
        textView.setText(str);
        int textColor = t.getColor(5, 0);
        // A colour of 0 is treated as "not set", so the layout's own text colour stays; the same
        // zero test guards the image id and background colour below.
        if (textColor != 0)
            textView.setTextColor(textColor);
        int imageId = t.getResourceId(1, 0);
        if (imageId != 0)
            imageView.setImageResource(imageId);
        int backgroundColor = t.getColor(0, 0);
        if (backgroundColor != 0)
            contentLayout.setBackgroundColor(backgroundColor);
        // Horizontal padding is always 10dp, and vertical padding falls back to that same value
        // when the attribute at index 6 is absent. For example, at a density of 2 both sides come
        // out as 20px.
        int paddingHorizontal = DensityUtils.dpToPx(context, 10f);
        int paddingVertical = (int) t.getDimension(6, (float) paddingHorizontal);
        contentLayout.setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        cardView.setMaxCardElevation(0.1f);
        // recycle hands the TypedArray back to a shared pool, so it has to be the last use of t.
        t.recycle();
    }

    @Event(value = R.id.cardView)
    private void onCardViewAction(View view) {
        if (callback != null)
            callback.onClick();
    }

    public void setRedDotVisible(boolean isVisible) {
        // GONE rather than INVISIBLE, so a hidden dot takes no layout space.
        redDotView.setVisibility(isVisible ? VISIBLE : GONE);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setCallback(RadioButtonCallback callback) {
        this.callback = callback;
    }

    public void setRadioImage(int resId) {
        imageView.setImageResource(resId);
    }

    public void setRadioText(String text) {
        textView.setText(text);
    }

    public interface RadioButtonCallback {
        void onClick();
    }
}
