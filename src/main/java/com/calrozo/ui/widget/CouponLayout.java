/*
 * A coupon row inflated from a layout and injected by xUtils, showing a count, a name and an end
 * time beside a check box. Tapping the card flips the check box and reports the new state to the
 * listener. The text setters only write to the injected views.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrozo.R;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class CouponLayout extends LinearLayout {

    /**
     * 数量
     */
    @ViewInject(R.id.num)
    private TextView numView;

    @ViewInject(R.id.couponeName)
    private TextView couponNameView;

    /**
     * 结束时间
     */
    @ViewInject(R.id.couponeEndTime)
    private TextView endTimeView;

    /**
     * 按钮
     */
    @ViewInject(R.id.rightCheckBox)
    private CheckBox checkBox;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 最顶层Layout
     * @param context
     * @param attrs
     */
    public CouponLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        // Both constructors go through initLayout, where the views are injected, so the setters
        // rely on it having run.
        initLayout(context);
    }

    /**
     * 最顶层Layout
     * @param context
     */
    public CouponLayout(Context context) {
        super(context,null);
        initLayout(context);
    }

    /**
     * 初始化界面
     * @param context
     */
    private void initLayout(Context context){
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.coupon_layout, this,true);
        x.view().inject(this,view);
    }

    /**
     * 选中点击按钮事件
     * @param v v
     */
    @Event(value = R.id.cardView)
    private void onCardViewAction(View v){

        // With no listener set, a tap leaves the check box unchanged; the flip happens only when a
        // listener will be told about it.
        if(callback != null){
            checkBox.setChecked(!checkBox.isChecked());
            // The state is read after the flip, so the listener receives the new value.
            callback.onCheckChanged(checkBox.isChecked());
        }
    }

    /**
     * 回调机制
     */
    private CheckChangeListener callback;
    public void setCallback(CheckChangeListener callback){
        this.callback = callback;
    }

    /**
     * 设置名字
     */
    public void setCouponeName(String name){
        couponNameView.setText(name);
    }

    /**
     * 设置期限
     * @param time
     */
    public void setEndTime(String time){
        endTimeView.setText(time);
    }

    /**
     * 设置数量
     * @param num
     */
    public void setNumText(String num){
        numView.setText(num);
    }


    /**
     * 卡券选中回调
     */
    public interface  CheckChangeListener{

        /**
         * 选中之后会产生回调
         * @param checked true : yes false : no
         */
         void onCheckChanged(boolean checked);
    }
}
