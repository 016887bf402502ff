/*
 * An EditText subclass that only passes the context and XML attributes to the platform
 * constructor.
 */
package com.calrozo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditTextCompact extends EditText {

    public EditTextCompact(Context context,AttributeSet attrs){
        super(context, attrs);
    }
}
