/*
 * A clickable row with a title and subtitle on the left and a title on the right, inflated from a
 * layout and injected by xUtils. Taps on the card call the listener if one is set. The setters put
 * text into the three views, each taking either a string or a string resource id.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 *  左右两边分布、可点击的布局
 */
public class LeftRightActionLayout extends LinearLayout {

    /**
     * 标题
     */
    @ViewInject(R.id.leftTitle)
    private TextView leftTitleView;

    /**
     * 提示
     */
    @ViewInject(R.id.leftSubTitle)
    private TextView leftSubTitleView;

    /**
     * 右侧标题
     */
    @ViewInject(R.id.rightTitle)
    private TextView rightTitleView;

    /**
     * 上下文
     */
    private Context context;


    /**
     * LeftRightActionLayout
     * @param context
     * @param attrs
     */
    public LeftRightActionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.left_right_action_layout, this,true);
        // Injection fills the three text views and hooks onCardViewAction to the card's click.
        x.view().inject(this,view);

    }

    /**
     * 选中点击按钮事件
     * @param v v
     */
    @Event(value = R.id.cardView)
    private void onCardViewAction(View v){
        // A tap with no listener set does nothing.
        if(callback != null){
            callback.onAction();
        }
    }

    /**
     * 设置回调
     * @param callback callback
     */
    public void setCallback(ActionListener callback) {
        this.callback = callback;
    }

    /**
     * 设置资源
     */
    public void setLeftSubTitle(int labelId){
        // Resource ids are resolved through the stored context, so the id must name a string
        // resource.
        leftSubTitleView.setText(context.getString(labelId));
    }

    /**
     * 设置字符串
     * @param title
     */
    public void setLeftSubTitle(String title){
        leftSubTitleView.setText(title);
    }

    /**
     * 设置标题
     * @param labelId
     */
    public void setLeftTitle(int labelId){
        leftTitleView.setText(context.getString(labelId));
    }

    /**
     * 设置标题
     * @param title
     */
    public void setLeftTitle(String title){
        leftTitleView.setText(title);
    }

    /**
     * 设置右侧标题
     * @param labelId
     */
    public void setRighTitle(int labelId){
        // Resource-id form of setRightTitle, resolved the same way as the left setters.
        rightTitleView.setText(context.getString(labelId));
    }


    /**
     * 设置标题右边
     * @param title
     */
    public void setRightTitle(String title){
        rightTitleView.setText(title);
    }

    /**
     * 回调
     */
    private ActionListener callback;

    public interface ActionListener {
          void onAction();
    }
}
