/*
 * Connects SignNameActivity's annotated fields to views found in a source view and routes taps on
 * back, refused and sign to its onClick. The constructor looks up each required view by id and
 * casts it to the field's type. It keeps the three clickable views so that unbind can detach their
 * listeners later. unbind clears every field and listener once; a second call throws
 * IllegalStateException because target is already null.
 */
package com.calrozo.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrozo.R;

public class SignNameActivity_ViewBinding implements Unbinder {
    private SignNameActivity target;

    private View backView;
    private View refusedView;
    private View signView;

    public SignNameActivity_ViewBinding(SignNameActivity target, View source) {
        this.target = target;
        View view;
        // findRequiredView fails when the id is absent from the layout. The description string
        // names the field and method for that error, and castView reports a type mismatch the same
        // way.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        // DebouncingOnClickListener ignores clicks that arrive after the first one until the main
        // thread re-enables it, which guards against fast double taps on these buttons.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Views without a click handler are looked up and cast in one call and are not kept for
        // unbind.
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.refused, "field 'refused' and method 'onClick'");
        target.refused = Utils.castView(view, R.id.refused, "field 'refused'", Button.class);
        refusedView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.sign, "field 'sign' and method 'onClick'");
        target.sign = Utils.castView(view, R.id.sign, "field 'sign'", Button.class);
        signView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.buttonContent = Utils.findRequiredViewAsType(source, R.id.button_content, "field 'buttonContent'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        SignNameActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran, so a repeat call throws
        // instead of touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.toolbarTitle = null;
        target.toolbar = null;
        target.webView = null;
        target.checkbox = null;
        target.refused = null;
        target.sign = null;
        target.buttonContent = null;

        // Listeners are removed through the saved view references, because the matching target
        // fields were nulled above.
        backView.setOnClickListener(null);
        backView = null;
        refusedView.setOnClickListener(null);
        refusedView = null;
        signView.setOnClickListener(null);
        signView = null;
    }
}
