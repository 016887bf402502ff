package com.calrozo.util;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Shows a picture full size in the big view inside parent, a layer over the screen; tapping it
 * hides the layer again. The small view, the one tapped, is not needed for that.
 */
public class PhotoPreviewer {
    private final Context context;
    private final String url;
    private final ImageView bigView;
    private final FrameLayout parent;
    private final DismissListener listener;

    public PhotoPreviewer(Context context, String url, ImageView smallView, ImageView bigView, FrameLayout parent) {
        this(context, url, smallView, bigView, parent, null);
    }

    public PhotoPreviewer(Context context, String url, ImageView smallView, ImageView bigView, FrameLayout parent, DismissListener listener) {
        this.context = context;
        this.url = url;
        this.bigView = bigView;
        this.parent = parent;
        this.listener = listener;
    }

    public void show3() {
        Glide.with(context).load(url).into(bigView);
        parent.setVisibility(View.VISIBLE);
        bigView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parent.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onDismiss();
                }
            }
        });
    }

    public interface DismissListener {
        void onDismiss();
    }
}
