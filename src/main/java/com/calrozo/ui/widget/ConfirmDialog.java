/*
 * Asks a yes/no question given as a string resource and calls onConfirm only on OK; cancel, or a
 * tap outside, just closes the dialog.
 */
package com.calrozo.ui.widget;

import android.content.Context;

/**
 * Confirm dialog asking the question given as a string resource.
 */
public class ConfirmDialog extends OkCancelDialog<ConfirmDialog.ConfirmListener> {

    public ConfirmDialog(Context context, int titleRes) {
        super(context, titleRes);
    }

    /**
     * The listener is set before show(), so the first show runs onCreate with a listener already
     * in place for the answer.
     */
    public void showWithListener(ConfirmListener listener) {
        this.listener = listener;
        super.show();
    }

    @Override
    void onAnswer(boolean ok) {
        if (ok) {
            listener.onConfirm();
        }
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
