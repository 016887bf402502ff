/*
 * A title bar with a left title, a coloured block beside it, and a right text and icon, all set
 * from the title_layout attributes. The constructor inflates and injects the views, then applies
 * each attribute only when it is present. It registers the view as its own click listener, so a
 * tap on the bar reaches the optional callback.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;

import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class TitleLayout extends LinearLayout implements View.OnClickListener {
    @ViewInject(R.id.leftTitle)
    private TextView leftTitle;
    @ViewInject(R.id.rightImage)
    private ImageView rightImage;
    @ViewInject(R.id.rightText)
    private TextView rightText;
    @ViewInject(R.id.leftColorRect)
    private View leftColorRect;//标题左方矩形色块

    private TitleLayoutCallback callback;

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.item_title_layout, this, true);
        x.view().inject(this, view);
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.title_layout, 0, 0);
        //左标题
        String str = t.getString(0);
        // An empty or missing string keeps whatever the layout file set; the right text follows
        // the same rule.
        if (!TextUtils.isEmpty(str))
            leftTitle.setText(str);
        //右标题
        String rightStr = t.getString(3);
        if (!TextUtils.isEmpty(rightStr))
            rightText.setText(rightStr);
        //右图标
        int rightImageId = t.getResourceId(2, 0);
        // Resource id and colour use 0 as "not given", so the layout's icon and block colour stay
        // unless the attribute is set.
        if (rightImageId != 0)
            rightImage.setImageResource(rightImageId);
        //左侧矩形色块的颜色
        int leftColorRectColor = t.getColor(1, 0);
        if (leftColorRectColor != 0)
            leftColorRect.setBackgroundColor(leftColorRectColor);
        t.recycle();
        // Registered last, once all views exist; onClick accepts only this view as the source, so
        // the listener answers for the bar as a whole.
        this.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == this)
            if (callback != null)
                callback.onClick();
    }

    public void setLeftTextView(int resId) {

    }

    public void setRightTextView(int resId) {

    }

    public void setRightImage(int resId) {

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setCallback(TitleLayoutCallback callback) {
        this.callback = callback;
    }

    public interface TitleLayoutCallback {
        void onClick();
    }
}
