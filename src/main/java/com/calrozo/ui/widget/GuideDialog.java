/*
 * Shows a one-time hint over the whole screen: a dimmed, full-screen, translucent dialog with a
 * white text bubble placed under the rectangle described by the entry. The listener hears onShow
 * each time the dialog starts and onClose when the user taps, right before the dialog closes.
 * setGuideListener has to be called before show() for onShow to reach it.
 */
package com.calrozo.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calrozo.R;
import com.calrozo.bean.Entry;

/**
 * Full-screen dimmed overlay with a hint bubble just below the view described by the entry
 * (screen coordinates). A tap anywhere closes it.
 */
public class GuideDialog extends Dialog {
    private Entry entry;
    private String text;
    private GuideListener listener;

    /**
     * A null text shows the default hint for the "play" moment type.
     */
    public GuideDialog(Context context, Entry entry, String text) {
        // The full-screen translucent theme makes the root FrameLayout cover the screen from its
        // top-left corner, so the entry's screen coordinates can be used directly as margins.
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.entry = entry;
        this.text = text != null ? text : context.getString(R.string.guide_play_hint);
    }

    public void setGuideListener(GuideListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(getContext());
        // An ARGB colour: black with partial alpha, so the screen behind stays visible but dimmed.
        root.setBackgroundColor(0x99000000);
        TextView bubble = new TextView(getContext());
        bubble.setText(text);
        bubble.setTextColor(Color.DKGRAY);
        bubble.setBackgroundColor(Color.WHITE);
        // Padding scales with the target's height. For a height of 80 px the padding is 20 px top
        // and bottom and 40 px left and right.
        int padding = entry.getHeight() / 4;
        bubble.setPadding(padding * 2, padding, padding * 2, padding);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        lp.leftMargin = entry.getX();
        // The top margin is the target's bottom edge, so the bubble starts right under it,
        // left-aligned with its x.
        lp.topMargin = entry.getY() + entry.getHeight();
        root.addView(bubble, lp);
        // The click listener is on the root, which fills the screen, so a tap on the bubble or
        // anywhere else closes the hint.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClose();
                }
                dismiss();
            }
        });
        setContentView(root);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every show, so a listener set after show() misses this call.
        if (listener != null) {
            listener.onShow();
        }
    }

    public interface GuideListener {
        void onShow();

        void onClose();
    }
}
