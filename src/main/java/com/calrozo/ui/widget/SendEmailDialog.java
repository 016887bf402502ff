/*
 * Shows an email address with two actions: copy it to the clipboard, or hand it to the listener
 * for sending. Each action dismisses the dialog first and then notifies the listener, while the
 * back key dismisses without notifying.
 */
package com.calrozo.ui.widget;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calrozo.R;

/**
 * Send email dialog
 */
public class SendEmailDialog extends Dialog {
    private Context context;
    /**
     * Address passed to the constructor; both buttons use it unchanged.
     */
    private String content;
    private EmailListener listener;

    public SendEmailDialog(Context context, String email) {
        super(context, R.style.share_dialog);
        this.context = context;
        content = email;
    }

    private void initViews() {
        findViewById(R.id.copyEmailAddress).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The clipboard is written after dismiss, using the context given to the
                // constructor.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // A plain-text clip with a null label holds the address and replaces whatever the
                // clipboard held before.
                ClipData clip = ClipData.newPlainText(null, content);
                clipboard.setPrimaryClip(clip);
                if (listener != null) {
                    listener.onCopy();
                }
            }
        });
        findViewById(R.id.toSendEmail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onSendEmail(content);
                }
            }
        });
    }

    public void setWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setBackgroundDrawableResource(R.color.dialog_window_bg);
        window.setWindowAnimations(R.style.dialogWindowAnimTop);
        // Wrap-content width keeps the centered dialog only as wide as its layout.
        windowParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
    }

    public void showWithListener(EmailListener listener) {
        super.show();
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_send_email_layout);
        setWindowLayout();
        initViews();
        // An outside touch closes the dialog without calling either listener method.
        setCanceledOnTouchOutside(true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down and calls dismiss directly, so the default back handling,
        // which would cancel the dialog, does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface EmailListener {
        void onCopy();
        void onSendEmail(String email);
    }
}
