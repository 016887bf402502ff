/*
 * Offers a bottom-anchored choice of camera, store or cancel and reports the choice to a listener.
 * One onClick handles all three buttons by comparing the clicked view with the fields set in
 * initViews. The listener can come from either setListener or showWithListener.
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
 * Pic Source Dialog
 */
public class PicSourceDialog extends Dialog implements View.OnClickListener {
    private TextView cameraView;
    private TextView storeView;
    private TextView cancelView;
    private Context context;
    private PicSourceListener listener;

    public PicSourceDialog(Context context) {
        super(context, R.style.share_dialog);
        this.context = context;
    }

    private void initViews() {
        cameraView = (TextView) findViewById(R.id.camera);
        cameraView.setOnClickListener(this);
        storeView = (TextView) findViewById(R.id.store);
        storeView.setOnClickListener(this);
        cancelView = (TextView) findViewById(R.id.cancel);
        cancelView.setOnClickListener(this);
    }

    public void setWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setBackgroundDrawableResource(R.color.dialog_window_bg);
        // The window animation and bottom gravity make the full-width panel appear at the lower
        // edge of the screen.
        window.setWindowAnimations(R.style.dialogWindowAnimBottom);
        windowParams.width = WindowManager.LayoutParams.FILL_PARENT;
        windowParams.gravity = Gravity.BOTTOM;
        window.setAttributes(windowParams);
    }

    public void setListener(PicSourceListener listener) {
        this.listener = listener;
    }

    public void showWithListener(PicSourceListener listener) {
        this.listener = listener;
        super.show();
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity, so only the three views registered in initViews take a
        // branch.
        if (v == cameraView) {
            // cancel is called first, which also dismisses, so the dialog is already closing when
            // the listener reacts.
            cancel();
            if (listener != null) {
                listener.onCameraSelected();
            }
        } else if (v == storeView) {
            cancel();
            if (listener != null) {
                listener.onStoreSelected();
            }
        } else if (v == cancelView) {
            // Cancel closes the dialog without notifying the listener.
            cancel();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_dialog);
        setWindowLayout();
        initViews();
        // Touching outside cancels the dialog, which also reports nothing to the listener.
        setCanceledOnTouchOutside(true);
    }

    public interface PicSourceListener {
        void onCameraSelected();
        void onStoreSelected();
    }
}
