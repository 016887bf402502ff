/*
 * Puts a handwriting signature pad into a caller's layout on top of AbsSingleInputApi. The
 * constructor takes the doodle view from the base class once. setViews must run before a(), which
 * adds that view to the given container and wires the confirm view's clicks to the SignCallback.
 * When no container was given, a() only shows a toast and leaves the doodle view unattached, but
 * still wires the confirm click.
 */
package com.calrozo.sign;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.core.AbsSingleInputApi;

public class DoodleSignApi extends AbsSingleInputApi {

    public interface SignCallback {
        /**
         * 电子签章确定
         */
        void onConfirm();
    }


    private Context context;
    private View doodleView;
    private ViewGroup container;
    private View confirmView;
    private SignCallback listener;

    public DoodleSignApi(Activity context, Object config) throws Throwable {
        super(context, config);
        this.context = context;
        // Fetched once here and reused by every later call to a().
        doodleView = getDoodleView();
    }

    @Override
    public void a() throws Throwable {
        // 将doodle涂鸦视图添加到父视图
        if (container == null) {
            Toast.makeText(context, "contentView为空", Toast.LENGTH_SHORT).show();
        } else {
            container.addView(doodleView);
        }
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no callback set, confirm clicks are ignored.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setViews(ViewGroup container, View confirmView) {
        this.container = container;
        this.confirmView = confirmView;
    }

    public void setSignCallback(SignCallback listener) {
        this.listener = listener;
    }

}
