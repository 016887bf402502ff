/*
 * Supplies an InputFilter that caps a text field's length by trimming or rejecting inserted text.
 */
package com.calrozo.ui.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 *      文本框输入最大值长度
 */

public class LengthFilters {
    public static InputFilter maxLength(final int maxLength){
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning null keeps the edit as typed and "" rejects it. With maxLength 5 and 3
                // characters present, pasting 4 keeps only the first 2.
                return ("".equals(source.toString())) ? // 为了退格时可以删除
                        null : dest.toString().length() >= maxLength ? "" :
                        end - start > maxLength - dest.length() ?
                                source.subSequence(start, start + maxLength - dest.length()) : null;
            }
        };
    }
}
