package com.calrozo.ui.widget;

import android.content.Context;

import com.calrozo.R;

/**
 * Tells the user a coupon was granted for the first post; OK opens the coupons, cancel closes.
 */
public class CouponDialog extends OkCancelDialog<CouponDialog.CouponDialogListener> {

    public CouponDialog(Context context) {
        super(context, R.string.coupon_granted);
    }

    /**
     * Sets the listener and shows the dialog; the caller never calls show() itself.
     */
    public void setListener(CouponDialogListener listener) {
        this.listener = listener;
        show();
    }

    @Override
    void onAnswer(boolean ok) {
        if (ok) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    public interface CouponDialogListener {
        void onConfirm();

        void onCancel();
    }
}
