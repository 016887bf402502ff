/*
 * A submit button built from an inflated layout, with its text view, progress bar and card
 * injected by xUtils. The constructor applies optional XML colours, label and padding to the text
 * view. Tapping the card switches to a loading state, turning off clicks and swapping the text for
 * the progress bar, and then calls the listener. Nothing in this class switches the button back
 * from that state.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.util.DensityUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 提交按钮
 */
public class CommitButton extends LinearLayout {


    /**
     * 提交文字
     */
    @ViewInject(R.id.commitButton)
    private TextView commitTextView;

    /**
     * 提交时显示的进度条
     */
    @ViewInject(R.id.commitProgressBar)
    private ProgressBar progressBar;

    /**
     * 卡片
     */
    @ViewInject(R.id.cardView)
    private CardView cardView;

    /**
     * 字体颜色
     */
    private int textColor;

    /**
     * 上下文
     */
    private Context context;

    /**
     * CommitButton
     *
     * @param context
     * @param attrs
     */
    public CommitButton(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // With attachToRoot true, the inflated views are added under this layout and the returned
        // view is this layout itself.
        View view = LayoutInflater.from(context).inflate(R.layout.commit_button_layout, this,true);
        // Injection must come before the attribute code below, which uses commitTextView; it also
        // hooks onCardViewAction to the card.
        x.view().inject(this,view);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.commit_button, 0, 0);

        // 0 doubles as the "not set" value, so a fully transparent colour given in XML is ignored
        // as well.
        int defaultBackground = 0;
        final int backgroundColor = typedArray.getColor(0, defaultBackground);
        if(backgroundColor != defaultBackground){
            commitTextView.setBackgroundColor(backgroundColor);
        }
        int defaultTextColor = 0;
        final int textColor = typedArray.getColor(2, defaultTextColor);
        if(textColor != defaultTextColor){
            commitTextView.setTextColor(textColor);
            // The field keeps the colour only when one is set; otherwise it stays 0.
            this.textColor = textColor;
        }
        String buttonLabel = typedArray.getString(1);
        if(!TextUtils.isEmpty(buttonLabel)){
            commitTextView.setText(buttonLabel);
        }
        // Padding is read in pixels from XML, defaults to 5dp converted to pixels, and is applied
        // to all four sides.
        int padding = (int)typedArray.getDimension(4, DensityUtils.dpToPx(context,5));
        commitTextView.setPadding(padding, padding, padding, padding);
        float defaultSize = 14;
        float textSzie = typedArray.getDimension(5, defaultSize);
        typedArray.recycle();
    }

    /**
     * 选中事件、
     * @param v v
     */
    @Event(value = R.id.cardView)
    private void onCardViewAction(View v){
        // Loading is shown before the callback runs, so a second tap during the request finds the
        // card not clickable.
        showLoading();
        if(callback != null){
            callback.onCommit();
        }
    }

    /**
     * 显示Loading
     */
    public void showLoading(){
        // Both this layout and the card are made unclickable; isClickable below reports the card's
        // state.
        setClickable(false);
        cardView.setClickable(false);
        commitTextView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
    }

    @Override
    public boolean isClickable() {
        // Reports the card, which is the view that handles taps, instead of this layout's own
        // flag.
        return cardView.isClickable();
    }

    /**
     * 改变按钮选中的颜色
     */
    public void setButtonOnCheckColor(int color){
        // 0 is skipped as "no colour", as in the constructor.
        if(color != 0){
             commitTextView.setBackgroundColor(color);
        }
    }

    /**
     * 回调事件
     */
    private CommitListener callback;
    public void setCallback(CommitListener callback){
        this.callback = callback;
    }


    /**
     * 设置Padding
     * @param padding
     */
    public void setInnerPadding(int padding){
        // The argument is taken in dp and converted here, unlike the XML padding, which is already
        // in pixels.
        padding = DensityUtils.dpToPx(context,padding);
        commitTextView.setPadding(padding,padding,padding,padding);
    }

    /**
     * 设置文字资源
     * @param textId
     */
     public void setText(int textId){
        // 0 is treated as no resource and leaves the text unchanged.
        if(textId != 0){
           commitTextView.setText(textId);
        }
    }

    /**
     * 设置文字
     * @param text
     */
    public void setText(String text){
        commitTextView.setText(text);
    }

    /**
     * 设置字号
     * @param size
     */
    public void setTextSize(int size){
        // The size is interpreted as sp.
        commitTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,size);
    }

    /**
     * 点击按钮回调
     */
    public interface CommitListener{

          /**
           * 点击提交回调
           */
          void onCommit();
    }

}
