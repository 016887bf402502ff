/*
 * Base of the centred two-button dialogs. onCreate inflates my_alert_dialog, sets the title from
 * titleRes and wires ok and cancel to onClick. onClick closes the dialog and passes subclasses
 * true for ok and false for any other click. The subclass chooses the listener type L and how to
 * call it, and stores the listener in the package-visible field.
 */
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
 * Centered dialog on my_alert_dialog asking the question titleRes; ok and cancel close it, then
 * subclasses map the answer to listener L.
 */
abstract class OkCancelDialog<L> extends Dialog implements View.OnClickListener {
    /**
     * Set by the subclasses. When it is null, clicks still close the dialog but onAnswer is
     * skipped.
     */
    L listener;
    private int titleRes;

    OkCancelDialog(Context context, int titleRes) {
        super(context, R.style.share_dialog);
        this.titleRes = titleRes;
    }

    abstract void onAnswer(boolean ok);

    /**
     * Full width, vertically centred. It must run after setContentView, because onCreate calls it
     * only once the layout is in place.
     */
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
        // Dismissed first, so the answer handler may open other UI without this dialog on top. A
        // tap outside dismisses it without any answer.
        dismiss();
        if (listener != null) {
            onAnswer(v.getId() == R.id.ok);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_alert_dialog);
        setWindowLayout();
        ((TextView) findViewById(R.id.titleTextView)).setText(titleRes);
        findViewById(R.id.ok).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }
}
