/*
 * Wires MeterHistoryActivity to its layout. The constructor looks up each required view in source,
 * stores it in the activity's field, and routes clicks on the back view through a debouncing
 * listener to onClick(). unbind reverses this by clearing the fields and the listener, and it may
 * run only once.
 */
package com.calrozo.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrozo.R;

public class MeterHistoryActivity_ViewBinding implements Unbinder {
    private MeterHistoryActivity target;

    private View viewBack;

    public MeterHistoryActivity_ViewBinding(final MeterHistoryActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if R.id.back is absent from source; the description string only
        // appears in that error.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        // Kept so that unbind can detach the listener later.
        viewBack = view;
        // The debouncing listener drops a second click that arrives before the first one has been
        // handled.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        MeterHistoryActivity target = this.target;
        // A second call finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any later unbind call is rejected.
        this.target = null;

        target.back = null;
        target.toolbarTitle = null;
        target.toolbar = null;
        target.listView = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
