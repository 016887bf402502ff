/*
 * ButterKnife binding for IndemnityPriceActivity. The constructor looks up each bound view in
 * source, assigns it to the activity's fields, and routes clicks on the back button and the
 * compensation text to onViewClicked(View). unbind reverses this, clearing the fields and both
 * click listeners.
 */
package com.calrozo.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrozo.R;

public class IndemnityPriceActivity_ViewBinding implements Unbinder {
  private IndemnityPriceActivity target;

  /**
   * backView and compensationView keep the clickable views so unbind can remove their listeners
   * after the target's fields are nulled.
   */
  private View backView;

  private View compensationView;

  public IndemnityPriceActivity_ViewBinding(final IndemnityPriceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the layout lacks the id, so the layout
    // must contain every bound view.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The clicked view is passed on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    view = Utils.findRequiredView(source, R.id.show_repairment_compensation, "field 'showRepairmentCompensation' and method 'onViewClicked'");
    target.showRepairmentCompensation = Utils.castView(view, R.id.show_repairment_compensation, "field 'showRepairmentCompensation'", TextView.class);
    compensationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    IndemnityPriceActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.expandableListView = null;
    target.showRepairmentCompensation = null;

    backView.setOnClickListener(null);
    backView = null;
    compensationView.setOnClickListener(null);
    compensationView = null;
  }
}
