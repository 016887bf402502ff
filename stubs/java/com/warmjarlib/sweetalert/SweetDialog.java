// Stand-in for the unserved com.warmjarlib.sweetalert.SweetDialog: loading/result dialog that tells how it was closed.
package com.warmjarlib.sweetalert;

import android.content.Context;
import android.view.View;

public class SweetDialog extends AlertBase<SweetDialog> {
    public SweetDialog(Context context, int alertType) {
        super(context, alertType);
    }

    public SweetDialog setContentText(String text) {
        contentView.setText(text);
        contentView.setVisibility(View.VISIBLE);
        return this;
    }

    /** Whether a success-type (2) result is drawn as a success or a failure. */
    public void setSuccessState(boolean success) {
        successState = success;
    }

    public boolean isClosedByConfirm() {
        return closedByConfirm;
    }
}
