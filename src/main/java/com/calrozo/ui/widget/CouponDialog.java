package com.calrozo.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.calrozo.R;

/**
 * Tells the user a coupon was granted for the first post; OK opens the coupons, cancel closes.
 */
public class CouponDialog extends Dialog implements View.OnClickListener {
    private CouponDialogListener listener;

    public CouponDialog(Context context) {
        super(context, R.style.share_dialog);
    }

    /**
     * Sets the listener and shows the dialog; the caller never calls show() itself.
     */
    public void setListener(CouponDialogListener listener) {
        this.listener = listener;
        show();
    }

    public void setWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setBackgroundDrawableResource(R.color.dialog_window_bg);
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (listener == null) {
            return;
        }
        if (v.getId() == R.id.ok) {
            listener.onConfirm();
        } else {
            listener.onCancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_alert_dialog);
        setWindowLayout();
        ((TextView) findViewById(R.id.titleTextView)).setText(R.string.coupon_granted);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }

    public interface CouponDialogListener {
        void onConfirm();

        void onCancel();
    }
}
