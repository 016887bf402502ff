/*
 * Shows a full-screen dialog with an image loaded from a URL and routes taps to a listener.
 * Tapping the close button or the content area, or pressing back, dismisses the dialog and calls
 * onClose. Tapping the image dismisses it and calls onImageClick. Touches outside the window do
 * not close it, so one of these paths is needed to leave.
 */
package com.calrozo.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrozo.R;
import com.calrozo.util.RoundedCornersTransformation;

/**
 * Update Dialog
 */
public class UpdateDialog extends Dialog {
    private Context context;
    private UpdateListener listener;
    /**
     * Image URL from the constructor; a null or empty value skips loading and leaves the image
     * view as the layout defines it.
     */
    private String url;

    public UpdateDialog(Context context, String url) {
        super(context, R.style.share_dialog);
        this.context = context;
        this.url = url;
    }

    private void initViews() {
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        findViewById(R.id.content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
            }
        });
        final ImageView image = (ImageView) findViewById(R.id.image);
        Log.d("++++", "url = " + url);
        // Glide loads the URL, applies the rounded-corners transformation and sets the result into
        // the image view; the load is asynchronous, so the view may be empty at first.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(getContext())
                    .load(url)
                    .transform(new RoundedCornersTransformation(context, 5))
                    .into(image);
        }
        // The image has its own click listener, so a tap on it reports onImageClick rather than
        // onClose.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onImageClick();
                }
            }
        });
    }

    public void setWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        window.setBackgroundDrawableResource(R.color.dialog_window_bg);
        window.setWindowAnimations(R.style.dialogWindowAnimTop);
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
    }

    public void showWithListener(UpdateListener listener) {
        super.show();
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        setWindowLayout();
        initViews();
        // False keeps outside touches from closing the dialog, leaving the buttons, the image and
        // the back key as the only exits.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on key down, so the dialog dismisses and onClose runs; the default
        // handling, which would cancel without calling the listener, is skipped.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            dismiss();
            if (listener != null) {
                listener.onClose();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public interface UpdateListener {
        void onClose();
        void onImageClick();
    }

}
