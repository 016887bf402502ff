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
 * Confirm dialog asking the question given as a string resource.
 */
public class ConfirmDialog extends Dialog {
    private int titleRes;
    private ConfirmListener listener;

    public ConfirmDialog(Context context, int titleRes) {
        super(context, R.style.share_dialog);
        this.titleRes = titleRes;
    }

    private void initViews() {
        ((TextView) findViewById(R.id.titleTextView)).setText(titleRes);
        findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setBackgroundDrawableResource(R.color.dialog_window_bg);
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
    }

    public void showWithListener(ConfirmListener listener) {
        this.listener = listener;
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_alert_dialog);
        setWindowLayout();
        initViews();
        setCanceledOnTouchOutside(true);
    }

    public interface ConfirmListener {
        void onConfirm();
    }
}
