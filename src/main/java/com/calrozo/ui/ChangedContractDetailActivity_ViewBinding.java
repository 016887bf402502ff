/*
 * Binds ChangedContractDetailActivity's toolbar, header labels, expandable list and no-data label
 * by id. Only the back view gets a click listener, which calls the activity's no-argument onClick,
 * and that view is kept so unbind can detach it. unbind nulls every bound field and may run only
 * once.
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

public class ChangedContractDetailActivity_ViewBinding implements Unbinder {
  private ChangedContractDetailActivity target;

  private View backView;

  public ChangedContractDetailActivity_ViewBinding(ChangedContractDetailActivity target,
      View source) {
    this.target = target;
    View view;
    // findRequiredView throws when the layout lacks the id, naming the field and method from the
    // description string in its message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap on
    // back runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // The remaining views have no handlers, so each is looked up and cast in one step and not kept
    // here.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);

    target.houseId = Utils.findRequiredViewAsType(source, R.id.house_id, "field 'houseId'", TextView.class);
    target.turnTo = Utils.findRequiredViewAsType(source, R.id.turn_to, "field 'turnTo'", TextView.class);
    target.state = Utils.findRequiredViewAsType(source, R.id.state, "field 'state'", TextView.class);
    target.targetRoom = Utils.findRequiredViewAsType(source, R.id.target_room, "field 'targetRoom'", TextView.class);
    target.applyDate = Utils.findRequiredViewAsType(source, R.id.apply_date, "field 'applyDate'", TextView.class);
    target.subjectName = Utils.findRequiredViewAsType(source, R.id.subject_name, "field 'subjectName'", TextView.class);
    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
    target.noData = Utils.findRequiredViewAsType(source, R.id.no_data, "field 'noData'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangedContractDetailActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.houseId = null;
    target.turnTo = null;
    target.state = null;
    target.targetRoom = null;
    target.applyDate = null;
    target.subjectName = null;
    target.expandableListView = null;
    target.noData = null;

    // Uses the saved view since the activity's back field is already null; clearing the listener
    // releases its reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
  }
}
