/*
 * Shows a centered, full-width dialog with a title and a text field prefilled from the
 * constructor, and returns the edited text on OK. Title and content are stored until onCreate,
 * where initViews writes them into the views. It also wires Cancel to close the dialog and OK to
 * report to the listener from setListener.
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
import android.widget.EditText;
import android.widget.TextView;

import com.calrozo.R;

public class TitledInputDialog extends Dialog implements DialogInterface.OnDismissListener {
    private Context context;
    private InputConfirmListener listener;
    private String title;
    /**
     * Initial text for the field; OK returns whatever the field holds at that moment, which may
     * differ from this value.
     */
    private String content;
    private TextView titleView;
    private TextView okView;
    private TextView cancelView;
    private EditText contentEditText;

    public TitledInputDialog(Context context, String title, String content) {
        super(context, R.style.share_dialog);
        this.context = context;
        this.title = title;
        this.content = content;
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.titleTextView);
        titleView.setText(title);
        cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okView = (TextView) findViewById(R.id.ok);
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No emptiness check is made, so an empty field is reported as an empty string;
                // without a listener the tap does nothing and the dialog stays open.
                if (listener != null) {
                    // contentEditText is assigned below, after this handler is attached; this
                    // works because the field is read only when OK is tapped.
                    listener.onInputConfirmed(contentEditText.getText().toString());
                    dismiss();
                }
            }
        });
        contentEditText = (EditText) findViewById(R.id.contentEditText);
        // A null content leaves the field empty.
        contentEditText.setText(content);
    }

    public void setWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setBackgroundDrawableResource(R.color.dialog_window_bg);
        windowParams.width = WindowManager.LayoutParams.FILL_PARENT;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
    }

    public void setListener(InputConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_input_dialog);
        setWindowLayout();
        initViews();
        setCanceledOnTouchOutside(true);
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    public interface InputConfirmListener {
        void onInputConfirmed(String content);
    }
}
