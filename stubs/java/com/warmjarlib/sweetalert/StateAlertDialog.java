// Stand-in for the unserved com.warmjarlib.sweetalert.StateAlertDialog: loading, success (2) and error (1) dialog.
package com.warmjarlib.sweetalert;

import android.content.Context;

public class StateAlertDialog extends AlertBase<StateAlertDialog> {
    public StateAlertDialog(Context context, int alertType) {
        super(context, alertType);
    }
}
