/*
 * Connects the activity's view fields and click handling to a layout. The constructor looks up
 * each required view by id, assigns it to the matching field on the target, and wraps the back and
 * next_step views in debouncing listeners that forward to onClick. unbind reverses this by nulling
 * the fields and detaching both listeners. It keeps the two clicked views so it can do so without
 * another lookup.
 */
package com.calrozo.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrozo.R;

public class SignContractActivity_ViewBinding implements Unbinder {
    private SignContractActivity target;

    private View backView;

    private View nextStepView;

    public SignContractActivity_ViewBinding(final SignContractActivity target, View source) {
        this.target = target;

        View view;
        // This single lookup serves both as the field value and as the click source, so it is kept
        // in backView for unbind.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
        target.hintDot = Utils.findRequiredViewAsType(source, R.id.hint_dot, "field 'hintDot'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.drawableContent = Utils.findRequiredViewAsType(source, R.id.drawable_content, "field 'drawableContent'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onClick'");
        target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", Button.class);
        nextStepView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SignContractActivity target = this.target;
        // A second unbind throws, because target is cleared on the first call before the fields
        // are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.toolbarTitle = null;
        target.rightText = null;
        target.hintDot = null;
        target.toolbar = null;
        target.drawableContent = null;
        target.nextStep = null;

        // Detaching the listeners drops their captured reference to the activity.
        backView.setOnClickListener(null);
        backView = null;
        nextStepView.setOnClickListener(null);
        nextStepView = null;
    }
}
