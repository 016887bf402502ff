/*
 * A compact list-row compound view. The constructor inflates its layout and applies list_item_icon
 * attributes: the left subtitle and the right title become visible only when the attributes call
 * for them. Later calls change the outer padding of the item container and the left title's
 * margin, in dp converted by DensityUtils.dpToPx, and restyle the right title as a highlighted
 * text or a round badge. Clicks are forwarded to an optional ClickCallback.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.util.DensityUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 左侧图标和标题、右侧图片或文字的紧凑列表项视图。
 */
public class ListItemLayoutCompact extends LinearLayout {

    @ViewInject(R.id.leftSubTitleTextView)
    private TextView leftSubTitle;

    @ViewInject(R.id.rightTitle)
    private TextView rightTitle;

    @ViewInject(R.id.rightImage)
    private ImageView rightImage;

    @ViewInject(R.id.leftTitle)
    private TextView leftTitle;

    @ViewInject(R.id.leftIconImageView)
    private ImageView leftIcon;

    @ViewInject(R.id.itemParentLayout)
    private View itemParentLayout;

    private Context context;

    public ListItemLayoutCompact(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_compact_layout, this, true);
        x.view().inject(this, view);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.list_item_icon, 0, 0);
        String leftTitleStr = a.getString(4);
        leftTitle.setText(leftTitleStr);

        String leftSubTitleStr = a.getString(2);
        // The subtitle is made visible only for non-empty text, so rows without one keep the
        // layout's visibility. No color attribute is applied to it here.
        if(!TextUtils.isEmpty(leftSubTitleStr)) {
            leftSubTitle.setVisibility(VISIBLE);
            leftSubTitle.setText(leftSubTitleStr);
        }
        int leftTitleTextColor = a.getColor(5, 0);
        if(leftTitleTextColor!=0) {
            leftTitle.setTextColor(leftTitleTextColor);
        }
        int rightImageResource = a.getResourceId(0,0);
        if(rightImageResource!=0) {
            rightImage.setImageResource(rightImageResource);
        }
        int leftIconImageResource = a.getResourceId(8,0);
        if(leftIconImageResource!=0) {
            leftIcon.setImageResource(leftIconImageResource);
        }
        boolean hasRightTitle = a.getBoolean(7, false);
        // The flag only shows the right title. Unlike ListItemLayout, this class neither hides the
        // right image nor reads a right-title string from XML.
        if(hasRightTitle) {
            rightTitle.setVisibility(VISIBLE);
        }

        a.recycle();
    }

    @Event(value = 2131558722)
    private void onCardViewAction(View view) {
        if(callback !=null) {
            callback.onClick();
        }
    }

    /**
     * Sets 10dp for all four paddings and for the left title's left margin. The cast needs
     * leftTitle's layout params to be RelativeLayout.LayoutParams; otherwise a ClassCastException
     * is thrown.
     */
    public void setDefaultLayout() {
        int leftMargin = DensityUtils.dpToPx(context, 10);
        itemParentLayout.setPadding(leftMargin, leftMargin, leftMargin, leftMargin);
        RelativeLayout.LayoutParams leftTitleParams = (RelativeLayout.LayoutParams) leftTitle.getLayoutParams();
        leftTitleParams.leftMargin = leftMargin;
        leftTitle.setLayoutParams(leftTitleParams);
    }

    public void setLeftMargin(int leftMargin) {
        // The argument is in dp. Only the left title's margin changes; padding stays as it was.
        int px = DensityUtils.dpToPx(context, leftMargin);
        RelativeLayout.LayoutParams leftTitleParams = (RelativeLayout.LayoutParams) leftTitle.getLayoutParams();
        leftTitleParams.leftMargin = px;
        leftTitle.setLayoutParams(leftTitleParams);
    }

    public void setItemPadding(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        // Each padding argument is converted from dp separately, but the left title margin is
        // always set to 10dp, whatever the arguments are.
        int px = DensityUtils.dpToPx(context, 10);
        itemParentLayout.setPadding(DensityUtils.dpToPx(context, leftPadding), DensityUtils.dpToPx(context, topPadding), DensityUtils.dpToPx(context, rightPadding), DensityUtils.dpToPx(context, bottomPadding));
        RelativeLayout.LayoutParams leftTitleParams = (RelativeLayout.LayoutParams) leftTitle.getLayoutParams();
        leftTitleParams.leftMargin = px;
        leftTitle.setLayoutParams(leftTitleParams);
    }

    public void hideRightTitle() {
        rightTitle.setVisibility(View.GONE);
    }

    public void setTitleTextSize(int titleTextSize) {
        leftTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);
    }

    public void setPaddingDp(int leftPadding, int topPadding, int rightPadding, int bottomPadding) {
        // Same padding conversion as setItemPadding, but the left title's margin is left as it
        // was.
        itemParentLayout.setPadding(DensityUtils.dpToPx(context, leftPadding), DensityUtils.dpToPx(context, topPadding), DensityUtils.dpToPx(context, rightPadding), DensityUtils.dpToPx(context, bottomPadding));
    }

    public void highlightRightTitle() {
        // Replaces the text color with a fixed color parsed from a hex string and removes the
        // background, which undoes setRightBadgeStyle's drawable.
        rightTitle.setTextColor(Color.parseColor("#f4cd3c"));
        rightTitle.setBackground(null);
    }

    public void setVerticalPadding(int padding) {
        // Top and bottom padding are twice the argument. For example, setVerticalPadding(5) gives
        // 5dp left and right and 10dp top and bottom.
        int px = DensityUtils.dpToPx(context, padding);
        itemParentLayout.setPadding(px, px*2, px, px*2);
    }

    public void setRightBadgeStyle() {
        // Fixes the width at 20dp and applies white text on the oval drawable; the height comes
        // from the layout as it is.
        RelativeLayout.LayoutParams rightParams = (RelativeLayout.LayoutParams) rightTitle.getLayoutParams();
        rightParams.width = DensityUtils.dpToPx(context, 20);
        rightTitle.setLayoutParams(rightParams);
        rightTitle.setTextColor(Color.parseColor("#ffffff"));
        rightTitle.setBackgroundResource(R.drawable.red_oval_shape);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private ClickCallback callback;

    public interface ClickCallback {
        void onClick();
    }

    public void setCallback(ClickCallback callback) {
        this.callback = callback;
    }

    public void setRightText(String text) {
        // Visibility is set before the text, so this also undoes hideRightTitle.
        rightTitle.setVisibility(VISIBLE);
        rightTitle.setText(text);
    }

    public String getRightText() {
        return rightTitle.getText().toString();
    }

}
