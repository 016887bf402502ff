// Stand-in for the unserved com.warmjarlib.sweetalert.SweetAlertDialog: loading, success (2) and error (1) dialog.
package com.warmjarlib.sweetalert;

import android.content.Context;

public class SweetAlertDialog extends AlertBase<SweetAlertDialog> {
    public SweetAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }
}
