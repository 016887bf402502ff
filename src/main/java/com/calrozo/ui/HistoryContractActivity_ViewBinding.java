/*
 * Binds a HistoryContractActivity's fields to the views found in `source`. Each required view is
 * looked up by id and cast to its field type, and the back view's clicks are routed to
 * `target.onClick()`. `unbind` reverses this by nulling every field and removing the listener. It
 * may be called only once per binding.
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
import com.calrozo.ui.widget.refreshview.MyRecyclerView;

/**
 * Binds the history list and sends back clicks to onClick, which goes back.
 */
public class HistoryContractActivity_ViewBinding implements Unbinder {
  private HistoryContractActivity target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View backView;

  public HistoryContractActivity_ViewBinding(final HistoryContractActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.myRecyclerView, "field 'myRecyclerView'", MyRecyclerView.class);
    target.nothing = Utils.findRequiredViewAsType(source, R.id.nothing, "field 'nothing'", FrameLayout.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.rightText, "field 'rightText'", TextView.class);
    // Looked up once and used both for the `back` field and for the click listener.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.hintDot = Utils.findRequiredViewAsType(source, R.id.hintDot, "field 'hintDot'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryContractActivity target = this.target;
    // A second unbind fails here, because the first one cleared `target`.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myRecyclerView = null;
    target.nothing = null;
    target.rightText = null;
    target.back = null;
    target.hintDot = null;
    target.toolbar = null;
    target.toolbarTitle = null;

    // Removing the listener drops the reference that the anonymous class holds to the old target.
    backView.setOnClickListener(null);
    backView = null;
  }
}
