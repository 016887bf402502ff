// Stand-in for the unserved com.warmjarlib.sweetalert dialogs: the part the two dialog classes share.
package com.warmjarlib.sweetalert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

abstract class AlertBase<D extends AlertBase<D>> extends Dialog {
    static final int ERROR_TYPE = 1;
    static final int SUCCESS_TYPE = 2;
    static final int PROGRESS_TYPE = 5;

    final TextView contentView;
    private final TextView titleView;
    private final TextView iconView;
    private final ProgressBar progressBar;
    private final Button confirmButton;
    private int alertType;
    boolean successState = true;
    boolean closedByConfirm;

    AlertBase(Context context, int alertType) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        progressBar = new ProgressBar(context);
        iconView = new TextView(context);
        iconView.setTextSize(40);
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setGravity(Gravity.CENTER);
        contentView = new TextView(context);
        contentView.setGravity(Gravity.CENTER);
        contentView.setVisibility(View.GONE);
        confirmButton = new Button(context);
        confirmButton.setText(android.R.string.ok);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closedByConfirm = true;
                dismiss();
            }
        });
        root.addView(progressBar);
        root.addView(iconView);
        root.addView(titleView);
        root.addView(contentView);
        root.addView(confirmButton);
        setContentView(root);
        changeAlertType(alertType);
    }

    @SuppressWarnings("unchecked")
    D self() {
        return (D) this;
    }

    public D setTitleText(String text) {
        titleView.setText(text);
        return self();
    }

    public D setConfirmText(String text) {
        confirmButton.setText(text);
        return self();
    }

    public int getAlertType() {
        return alertType;
    }

    public void changeAlertType(int alertType) {
        this.alertType = alertType;
        boolean progress = alertType == PROGRESS_TYPE;
        boolean success = alertType == SUCCESS_TYPE && successState;
        progressBar.setVisibility(progress ? View.VISIBLE : View.GONE);
        confirmButton.setVisibility(progress ? View.GONE : View.VISIBLE);
        iconView.setVisibility(alertType == SUCCESS_TYPE || alertType == ERROR_TYPE ? View.VISIBLE : View.GONE);
        iconView.setText(success ? "\u2713" : "\u2717");
        iconView.setTextColor(success ? Color.rgb(0xA5, 0xDC, 0x86) : Color.rgb(0xF2, 0x74, 0x74));
    }

    @Override
    public void show() {
        closedByConfirm = false;
        super.show();
    }
}
