/*
 * Fills CompleteContractInfoActivity's view fields from the inflated layout by id and sends clicks
 * on the back view to the activity's no-argument onClick. unbind clears the fields and the back
 * listener, and a second call throws.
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

public class CompleteContractInfoActivity_ViewBinding implements Unbinder {
  private CompleteContractInfoActivity target;

  /**
   * Saved so unbind can detach the listener after target.back has been nulled.
   */
  private View backView;

  public CompleteContractInfoActivity_ViewBinding(final CompleteContractInfoActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with its description if the layout lacks the id, so every field listed
    // here must exist in the activity's layout.
    target.textView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'textView'", TextView.class);
    target.fragmentContent = Utils.findRequiredViewAsType(source, R.id.fragment_content, "field 'fragmentContent'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The activity's handler takes no argument, so the clicked view is dropped here.
        target.onClick();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CompleteContractInfoActivity target = this.target;
    // A second unbind fails here instead of clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
    target.fragmentContent = null;
    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
