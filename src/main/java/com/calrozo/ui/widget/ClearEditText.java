/*
 * An EditText that shows a clear icon at its right edge while it has focus and holds text, and
 * empties the field when that icon is tapped. The widget registers itself as its own focus
 * listener and text watcher. Focus changes record hasFocus, and text changes toggle the icon only
 * while the field is focused. Emptying the text, by the icon or by typing, reaches
 * afterTextChanged, which calls the optional callback when the trimmed text is empty.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.calrozo.R;

/**
 * 带有清除编辑框
 */
public class ClearEditText extends EditText implements
        TextWatcher, View.OnFocusChangeListener {

    /**
     * 清除图标
     */
    private Drawable clearIcon;

    /**
     * 有焦点
     */
    private boolean hasFocus;

    /**
     * 回调接口
     */
    private ClearCallback callback;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 取得图标
        initView();
    }

    private void initView() {
        // Index 2 of the compound drawables is the right one. A right drawable set in XML becomes
        // the clear icon; otherwise the app resource is used.
        clearIcon = getCompoundDrawables()[2];// 得到右边的drawable
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.icon_clean_other);
        }
        // setCompoundDrawables, unlike the intrinsic-bounds variant, draws nothing for a drawable
        // without bounds, so the bounds are fixed here once.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());// 所占空间的大小
        setClearIconVisible(false); // 设置清除图标为隐藏
        setOnFocusChangeListener(this);// 设置焦点改变的监听
        addTextChangedListener(this);// 注册内容监听事件
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only text counts as empty, so the callback also fires when only spaces
        // remain. It fires on every such change, not only once.
        if (TextUtils.isEmpty(s.toString().trim())) {
            if (callback != null) {
                callback.onClear();
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onFocusChange(View v, boolean has_focus) {
        // Stored because onTextChanged must not show the icon while the field is unfocused.
        hasFocus = has_focus;
        if (has_focus) {
            setClearIconVisible(getText().length() > 0);// 输入框有内容时设置删除(文字后的x图标)键可见
        } else {
            setClearIconVisible(false);// 设置删除(x)键不可见
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFocus) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {
                // The tap counts as on the icon when its x lies between the start of the total
                // right padding, which includes the icon width, and the plain right padding. For
                // example, width 300, total right padding 60 and padding 10 give 240 < x < 290.
                // Only x is checked.
                boolean isIn = (event.getX() > (getWidth() - getTotalPaddingRight()))
                        && (event.getX() < (getWidth() - getPaddingRight()));//判断是否在x范围中
                if (isIn) {
                    // Clearing passes through onTextChanged and afterTextChanged, which hide the
                    // icon while focused and run the callback.
                    setText("");
                }
            }
        }
        // The event still goes to EditText, so the tap also moves the cursor and focus as usual.
        return super.onTouchEvent(event);
    }

    /**
     * 设置清除回调
     */
    public void setCallback(ClearCallback callback) {
        this.callback = callback;
    }

    /**
     * 设置清除图标显示与隐藏
     *
     * @param visible
     */
    protected void setClearIconVisible(boolean visible) {
        // The other three compound drawables are read back and passed again, so only the right
        // slot changes.
        Drawable right = visible ? clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    /**
     * 清除框
     */
    public interface ClearCallback {

        /**
         * 内容被清空
         */
        void onClear();
    }
}
