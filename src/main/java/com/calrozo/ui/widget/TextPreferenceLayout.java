/*
 * A settings row with a title on the left and, on the right, an image, a text value or a progress
 * bar. The two-argument constructor inflates and injects the views, then picks text or image from
 * a boolean attribute. showLoading and showText swap the right side while work runs and when a
 * result arrives. Row taps reach an optional callback through xUtils.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrozo.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TextPreferenceLayout extends LinearLayout {
    @ViewInject(R.id.leftTitle)
    private TextView titleText;
    @ViewInject(R.id.rightTitle)
    private TextView rightText;
    @ViewInject(R.id.rightImage)
    private ImageView rightImage;
    @ViewInject(R.id.actionProgressBar)
    private ProgressBar progressBar;

    private Context context;
    private TextPreferenceCallback callback;

    public TextPreferenceLayout(Context context) {
        super(context);
    }

    public TextPreferenceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.text_preference_layout, this, true);
        x.view().inject(this, view);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.list_item_icon, 0, 0);
        String str = t.getString(4);
        titleText.setText(str);
        // Defaults to false, so without the attribute the row shows the image and hides the text.
        boolean isShowText = t.getBoolean(7, false);
        if (isShowText) {
            rightImage.setVisibility(GONE);
            rightText.setVisibility(VISIBLE);
            String rightStr = t.getString(2);
            rightText.setText(rightStr);
        } else {
            rightImage.setVisibility(VISIBLE);
            rightText.setVisibility(GONE);
        }
        t.recycle();
    }

    @Event(value = R.id.cardView)
    private void onCardViewAction(View view) {
        if (callback != null)
            callback.onClick();
    }

    public void showLoading() {
        // Hides both right-hand views so only the progress bar shows, whichever mode the
        // constructor chose.
        rightImage.setVisibility(GONE);
        rightText.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    public void showText(String text) {
        // Hides the progress bar and shows the text even if the row started in image mode. The
        // image is not made visible again, so after showLoading it stays hidden.
        progressBar.setVisibility(GONE);
        rightText.setVisibility(VISIBLE);
        rightText.setText(text);
    }

    public void setCallback(TextPreferenceCallback callback) {
        this.callback = callback;
    }

    public interface TextPreferenceCallback {
        void onClick();
    }
}
