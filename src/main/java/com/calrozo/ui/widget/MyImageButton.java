/*
 * Provides an image button: it inflates a card containing a title and an image, binds them with
 * xUtils injection, and sets the text, text colour and image from XML attributes. A tap on the
 * card calls the registered callback, and isClickable reports the card's state.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyImageButton extends LinearLayout {
    private MyImageButtonCallback callback;
    private Context context;
    //控件
    @ViewInject(R.id.cardView)
    private CardView cardView;
    @ViewInject(R.id.titleTextView)
    private TextView titleTextView;
    @ViewInject(R.id.imageView)
    private ImageView imageView;

    @Event(R.id.cardView)
    private void onCardViewAction(View view) {
        if (callback != null)
            callback.onAction();
    }

    public MyImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        View baseView = layoutInflater.inflate(R.layout.image_ripper_button, this, true);
        x.view().inject(MyImageButton.this, baseView);

        // Reads index 0 as the text, 1 as the text colour and 5 as the image resource. An empty
        // text, a colour of 0 or a resource id of 0 leaves the layout's default in place.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.image_button, 0, 0);
        //get attr
        String text = ta.getString(0);
        if (!TextUtils.isEmpty(text))
            titleTextView.setText(text);

        int textColor = ta.getColor(1, 0);
        if (textColor != 0)
            titleTextView.setTextColor(textColor);

        int imgId = ta.getResourceId(5, 0);
        if (imgId != 0)
            imageView.setImageResource(imgId);

        ta.recycle();


    }

    @Override
    public boolean isClickable() {
        return cardView.isClickable();
    }

    public void setCallback(MyImageButtonCallback callback) {
        this.callback = callback;
    }

    /**
     * A resource id of 0 is ignored, while setText(String) applies any value, including null.
     */
    public void setText(int resId) {
        if (resId != 0)
            titleTextView.setText(resId);
    }

    public void setText(String str) {
        titleTextView.setText(str);
    }

    public void setTextSize(int sp) {
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public interface MyImageButtonCallback {
        void onAction();
    }
}
