/*
 * Binds CommitSuccessActivity's views by id, and its back click, in the form ButterKnife uses, and
 * clears them again in unbind. Each required lookup fails with the given field description when
 * the id is missing from the layout.
 */
package com.calrozo.ui.widget;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrozo.R;

public class CommitSuccessActivity_ViewBinding implements Unbinder {
  private CommitSuccessActivity target;

  private View backClickView;

  public CommitSuccessActivity_ViewBinding(
    final CommitSuccessActivity target,                                          View source) {
    this.target = target;

    View view;
    // The same view backs both the field and the click handler, so it is kept in order to remove
    // the listener later.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClickView = view;
    // DebouncingOnClickListener drops clicks that arrive right after another, so one tap runs
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.success = Utils.findRequiredViewAsType(source, R.id.success, "field 'success'", ImageView.class);
    target.hintText = Utils.findRequiredViewAsType(source, R.id.hint_text, "field 'hintText'", TextView.class);
  }

  @Override
  public void unbind() {
    CommitSuccessActivity target = this.target;
    // A second unbind throws, because target was set to null the first time.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.success = null;
    target.hintText = null;

    // The listener is removed so the view no longer refers to the activity.
    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
