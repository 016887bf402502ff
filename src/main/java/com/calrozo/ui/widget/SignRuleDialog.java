/*
 * Displays a centered, full-width dialog from the sign-rule layout whose only action is closing
 * it. The layout is set in onCreate before initViews looks up the close button, and a touch
 * outside also closes the dialog.
 */
package com.calrozo.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calrozo.R;

/**
 * Sign Rule Dialog
 */
public class SignRuleDialog extends Dialog implements DialogInterface.OnDismissListener {
    private Context context;
    public SignRuleDialog(Context context) {
        super(context, R.style.share_dialog);
        this.context = context;
    }

    private void initViews() {
        // The close button only dismisses; nothing is reported to the caller.
        findViewById(R.id.signCloseButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setBackgroundDrawableResource(R.color.dialog_window_bg);
        windowParams.width = WindowManager.LayoutParams.FILL_PARENT;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_rule_layout);
        setWindowLayout();
        initViews();
        setCanceledOnTouchOutside(true);
        // The dialog registers itself for dismiss events, but its onDismiss body is empty, so
        // closing has no further effect.
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }
}
