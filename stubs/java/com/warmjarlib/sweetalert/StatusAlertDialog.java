// Stand-in for the unserved com.warmjarlib.sweetalert.StatusAlertDialog: loading, success (2) and error (1) dialog.
package com.warmjarlib.sweetalert;

import android.content.Context;

public class StatusAlertDialog extends AlertBase<StatusAlertDialog> {
    public StatusAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }
}
