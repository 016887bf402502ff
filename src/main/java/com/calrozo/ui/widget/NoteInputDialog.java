/*
 * Asks the user for a note in a centered, full-width dialog and hands non-empty text to a
 * listener. The confirm listener comes from showWithListener, and the field is cleared whenever
 * the dialog is dismissed, so each showing starts empty.
 */
package com.calrozo.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calrozo.R;

/**
 * Dialog for entering a note.
 */
public class NoteInputDialog extends Dialog implements DialogInterface.OnDismissListener {
    private Context context;
    private EditText noteEditText;
    private TextView okView;
    private TextView cancelView;
    private NoteConfirmListener listener;

    public NoteInputDialog(Context context) {
        super(context, R.style.share_dialog);
        this.context = context;
    }

    private void initViews() {
        noteEditText = (EditText) findViewById(R.id.noteEditText);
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
                // TextUtils.isEmpty only rejects a zero-length string, so text made only of spaces
                // is accepted; on empty input the hint changes and the dialog stays open.
                if (TextUtils.isEmpty(noteEditText.getText().toString())) {
                    noteEditText.setHint(R.string.empty_content);
                } else {
                    // Without a listener nothing happens on OK, and the dialog is not dismissed.
                    if (listener != null) {
                        listener.onNoteConfirmed(noteEditText.getText().toString());
                        dismiss();
                    }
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

    public void showWithListener(NoteConfirmListener listener) {
        // Stored before show so the OK handler sees it on the first tap.
        this.listener = listener;
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_alert_dialog);
        setWindowLayout();
        initViews();
        setCanceledOnTouchOutside(true);
        // Registering itself makes onDismiss run after Cancel, OK, an outside touch or any other
        // cancel, since cancelling also dismisses.
        setOnDismissListener(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Clearing the text puts the hint back in view; after an empty OK this is the
        // empty-content text set earlier, not the layout's original hint.
        noteEditText.setText("");
    }

    public interface NoteConfirmListener {
        void onNoteConfirmed(String note);
    }
}
