package com.calrozo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.DatePicker;

/**
 * DatePicker placed from layouts; callers use only the DatePicker API.
 */
public class MyDatePickerView extends DatePicker {

    public MyDatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
