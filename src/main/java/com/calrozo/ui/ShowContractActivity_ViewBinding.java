/*
 * Links ShowContractActivity's annotated fields and back click to views found under a source view,
 * and undoes this in unbind. The constructor fills each field and puts a debouncing click listener
 * on the back view that calls onClick. unbind clears the fields and that listener, and may be
 * called only once.
 */
package com.calrozo.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrozo.R;

public class ShowContractActivity_ViewBinding implements Unbinder {
    private ShowContractActivity target;

    /**
     * Kept so unbind can remove the click listener from the back view.
     */
    private View sourceView;

    public ShowContractActivity_ViewBinding(final ShowContractActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        sourceView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        ShowContractActivity target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.toolbarTitle = null;
        target.toolbar = null;
        target.webView = null;

        sourceView.setOnClickListener(null);
        sourceView = null;
    }
}
