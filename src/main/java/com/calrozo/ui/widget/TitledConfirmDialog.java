/*
 * Shows a centered, full-width confirmation with a caller-supplied title and OK and Cancel
 * buttons. The constructor keeps the title, and initViews writes it into the view during onCreate.
 * OK reports to the listener set through setListener and then closes the dialog.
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
import android.widget.TextView;

import com.calrozo.R;

public class TitledConfirmDialog extends Dialog implements DialogInterface.OnDismissListener {
    private Context context;
    private ConfirmListener listener;
    /**
     * Held until onCreate, since the title view does not exist when the constructor runs.
     */
    private String title;
    private TextView titleView;
    private TextView okView;
    private TextView cancelView;

    public TitledConfirmDialog(Context context, String title) {
        super(context, R.style.share_dialog);
        this.context = context;
        this.title = title;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.titleTextView);
        titleView.setText(title);
        cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes without calling the listener, and so does an outside touch.
                dismiss();
            }
        });
        okView = (TextView) findViewById(R.id.ok);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK depends on a listener: with none set the tap does nothing and the dialog
                // stays open; with one, onConfirmed runs before dismiss.
                if (listener != null) {
                    listener.onConfirmed();
                    dismiss();
                }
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

    /**
     * Can be called before or after show, since the OK handler reads the field only when tapped.
     */
    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_alert_dialog);
        setWindowLayout();
        initViews();
        setCanceledOnTouchOutside(true);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    public interface ConfirmListener {
        void onConfirmed();
    }
}
