/*
 * A row of two text views, a label and a value, each filled from the two_textview attributes when
 * present. The constructor inflates and injects before reading attributes. Afterwards the second
 * text can be replaced by a resource id or a string, recoloured, or read back with getRightText.
 * Taps on the view with id cardView reach an optional callback.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TwoTextView extends LinearLayout {
    @ViewInject(R.id.firstTextView)
    private TextView firstTextView;
    @ViewInject(R.id.secondTextView)
    private TextView secondTextView;
    private TwoTextCallback callback;

    public TwoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.two_textview_layout, this, true);
        x.view().inject(this, view);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.two_textview, 0, 0);
        // Index 1 fills the first view and index 0 the second; an empty or missing value leaves
        // the layout's text.
        String firstText = t.getString(1);
        if (!TextUtils.isEmpty(firstText))
            firstTextView.setText(firstText);
        String secondText = t.getString(0);
        if (!TextUtils.isEmpty(secondText))
            secondTextView.setText(secondText);
        t.recycle();
    }

    @Event(value = R.id.cardView)
    private void onCardViewAction(View view) {
        if (callback != null) {
            callback.onClick();
        }
    }

    public void setSecondTextViw(int res) {
        // The int overload treats its argument as a string resource id, so a plain number to
        // display must be turned into a String and passed to the other overload.
        secondTextView.setText(res);
    }

    public void setSecondTextViw(String str) {
        secondTextView.setText(str);
    }

    public void setSecondTextColor(int color) {
        secondTextView.setTextColor(color);
    }

    public String getRightText() {
        // Returns the value view's current text as a String, such as whatever setSecondTextViw
        // last set.
        return secondTextView.getText().toString();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setCallback(TwoTextCallback callback) {
        this.callback = callback;
    }

    public interface TwoTextCallback {
        void onClick();
    }
}
