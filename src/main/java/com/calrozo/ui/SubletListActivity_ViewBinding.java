/*
 * Binds SubletListActivity's seven annotated view fields from a source view and sends taps on back
 * and publish to onViewClicked. The two clickable views are kept in backView and publishView, so
 * unbind can remove their listeners after the fields are nulled. unbind works once; calling it
 * again throws IllegalStateException.
 */
package com.calrozo.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.calrozo.R;

public class SubletListActivity_ViewBinding implements Unbinder {
    private SubletListActivity target;

    private View backView;
    private View publishView;

    public SubletListActivity_ViewBinding(SubletListActivity target, View source) {
        this.target = target;
        View view;
        // A required lookup fails when the id is missing from the layout. The text names the field
        // and handler for that error.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        // The debouncing listener ignores further clicks until the main thread re-enables it,
        // which guards against double taps opening the publish screen twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        // bigPic and parent get no listener; the activity uses them as the target and container of
        // the photo preview.
        target.bigPic = Utils.findRequiredViewAsType(source, R.id.big_pic, "field 'bigPic'", PhotoView.class);
        target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.publish_sublet, "field 'publishSublet' and method 'onViewClicked'");
        target.publishSublet = Utils.castView(view, R.id.publish_sublet, "field 'publishSublet'", ImageView.class);
        publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        SubletListActivity target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.toolbarTitle = null;
        target.toolbar = null;
        target.recyclerView = null;
        target.bigPic = null;
        target.parent = null;
        target.publishSublet = null;

        // Listeners are detached through the saved views, because target.back and
        // target.publishSublet are null by now.
        backView.setOnClickListener(null);
        backView = null;
        publishView.setOnClickListener(null);
        publishView = null;
    }
}
