/*
 * A simpler list-row compound view. It inflates its own layout and reads the same list_item_icon
 * indices for the left title, subtitle, their colors and the left icon, and it always sets the
 * right text from the attribute. It has no right image; setRightText makes the right label
 * visible, and getRightText reads its text back. Clicks on the @Event-bound view are forwarded to
 * an optional ClickCallback.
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

/**
 * 左侧图标和标题、右侧文字的列表项视图。
 */
public class ListItemLayoutBak extends LinearLayout {

    @ViewInject(R.id.leftSubTitle)
    private TextView leftSubTitle;

    @ViewInject(R.id.rightTitle)
    private TextView rightTitle;

    @ViewInject(R.id.leftTitle)
    private TextView leftTitle;

    @ViewInject(R.id.leftIconImageView)
    private ImageView leftIcon;

    private Context context;

    public ListItemLayoutBak(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_bak_layout, this, true);
        x.view().inject(this, view);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.list_item_icon, 0, 0);
        String leftTitleStr = a.getString(4);
        leftTitle.setText(leftTitleStr);
        int leftTitleTextColor = a.getColor(5,0);
        if(leftTitleTextColor!=0) {
            leftTitle.setTextColor(leftTitleTextColor);
        }

        String leftSubTitleStr = a.getString(2);
        leftSubTitle.setText(leftSubTitleStr);
        int leftSubTitleTextColor = a.getColor(3,0);
        if(leftSubTitleTextColor!=0) {
            leftSubTitle.setTextColor(leftSubTitleTextColor);
        }

        int leftIconImageResource = a.getResourceId(8,0);
        if(leftIconImageResource!=0) {
            leftIcon.setImageResource(leftIconImageResource);
        }

        // Unlike ListItemLayout, the right text is set regardless of any flag. If the attribute is
        // missing, the text is null and shows as empty, and the label's visibility stays as the
        // layout defines it.
        String rightTitleStr = a.getString(1);
        rightTitle.setText(rightTitleStr);

        a.recycle();
    }

    /**
     * Clicks on the view with this numeric id are forwarded only when a callback has been set.
     */
    @Event(value = 2131558722)
    private void onCardViewAction(View view) {
        if(callback !=null) {
            callback.onClick();
        }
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
        rightTitle.setVisibility(VISIBLE);
        rightTitle.setText(text);
    }

    public String getRightText() {
        // A TextView's getText does not return null, so this returns an empty string when no text
        // was set.
        return rightTitle.getText().toString();
    }

}
