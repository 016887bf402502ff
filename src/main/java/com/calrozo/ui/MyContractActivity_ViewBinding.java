/*
 * Wires MyContractActivity to its layout. The constructor finds each required view in source and
 * assigns it to the activity's field. It also gives four views (back, right_text, info_state,
 * go_to_complete) a debouncing click listener that forwards the clicked view to the activity's
 * single onClick(View), which then switches on the view id. unbind nulls every field, detaches
 * those four listeners and throws if called a second time.
 */
package com.calrozo.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrozo.R;
import com.calrozo.ui.widget.FloatSendingLayout;
import com.calrozo.ui.widget.refreshview.MyRecyclerView;

public class MyContractActivity_ViewBinding implements Unbinder {
    private MyContractActivity target;

    private View viewBack;
    private View viewRightText;
    private View viewInfoState;
    private View viewGoToComplete;

    public MyContractActivity_ViewBinding(final MyContractActivity target, View source) {
        this.target = target;

        // view is reused for each clickable view, because the raw View must be kept for unbind as
        // well as cast for the field.
        View view;
        // Every lookup throws if its id is missing from source, so the layout must contain all ten
        // views. The description string is used only in that error.
        view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
        target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view, so onClick can tell the four sources apart by id.
                target.onClick(p0);
            }
        });
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.right_text, "field 'rightText' and method 'onClick'");
        target.rightText = Utils.castView(view, R.id.right_text, "field 'rightText'", TextView.class);
        viewRightText = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without click handling are looked up and cast in one step and need no stored View.
        target.hintDot = Utils.findRequiredViewAsType(source, R.id.hint_dot, "field 'hintDot'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.nothing = Utils.findRequiredViewAsType(source, R.id.nothing, "field 'nothing'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.info_state, "field 'infoState' and method 'onClick'");
        target.infoState = Utils.castView(view, R.id.info_state, "field 'infoState'", TextView.class);
        viewInfoState = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.go_to_complete, "field 'goToComplete' and method 'onClick'");
        target.goToComplete = Utils.castView(view, R.id.go_to_complete, "field 'goToComplete'", TextView.class);
        viewGoToComplete = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recyclerView, "field 'myRecyclerView'", MyRecyclerView.class);
        target.floatSendingLayout = Utils.findRequiredViewAsType(source, R.id.floatSendingLayout, "field 'floatSendingLayout'", FloatSendingLayout.class);
    }

    @Override
    public void unbind() {
        MyContractActivity target = this.target;
        // A second call finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.toolbarTitle = null;
        target.rightText = null;
        target.hintDot = null;
        target.toolbar = null;
        target.nothing = null;
        target.infoState = null;
        target.goToComplete = null;
        target.myRecyclerView = null;
        target.floatSendingLayout = null;

        // Each stored view loses its listener, so a click after unbinding cannot reach the
        // released activity.
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRightText.setOnClickListener(null);
        viewRightText = null;
        viewInfoState.setOnClickListener(null);
        viewInfoState = null;
        viewGoToComplete.setOnClickListener(null);
        viewGoToComplete = null;
    }
}
