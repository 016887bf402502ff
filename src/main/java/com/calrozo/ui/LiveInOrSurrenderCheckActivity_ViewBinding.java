/*
 * ButterKnife binding for LiveInOrSurrenderCheckActivity. The constructor finds each required view
 * in source, assigns it to the activity's fields and sends back-button clicks to the no-argument
 * onViewClicked. unbind clears those fields and the one click listener it set.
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

public class LiveInOrSurrenderCheckActivity_ViewBinding implements Unbinder {
  private LiveInOrSurrenderCheckActivity target;

  /**
   * Only the back view gets a listener, so it is the single view kept for unbind.
   */
  private View backView;

  public LiveInOrSurrenderCheckActivity_ViewBinding(final LiveInOrSurrenderCheckActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description when the id is absent, so the layout must
    // define every bound view.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is not passed on because onViewClicked takes no arguments.
        target.onViewClicked();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.myRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_recyclerView, "field 'myRecyclerView'", MyRecyclerView.class);
    target.noDataText = Utils.findRequiredViewAsType(source, R.id.no_data_text, "field 'noDataText'", TextView.class);
    target.nothing = Utils.findRequiredViewAsType(source, R.id.nothing, "field 'nothing'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    LiveInOrSurrenderCheckActivity target = this.target;
    // Calling unbind twice throws, since target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.myRecyclerView = null;
    target.noDataText = null;
    target.nothing = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
