/*
 * Connects SubletPublishActivity's view fields to the views of an inflated layout and sends clicks
 * on the back, leave-date and commit views to the activity's onViewClicked. The constructor looks
 * up each view by id in the source tree and casts it to the field's type. If a view is missing, it
 * fails with a message naming the field. It keeps the three clickable views so unbind can detach
 * their listeners. unbind clears every field it set and may run only once per instance.
 */
package com.calrozo.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrozo.R;

public class SubletPublishActivity_ViewBinding implements Unbinder {
  private SubletPublishActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view; leaveDateView and
   * commitView serve the same purpose.
   */
  private View backView;

  private View leaveDateView;

  private View commitView;

  public SubletPublishActivity_ViewBinding(final SubletPublishActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description when the id is absent, so the layout must
    // contain every id bound here.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing base class filters out rapid repeated taps before calling doClick, so a burst
    // of taps does not reach onViewClicked several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.subletRoom = Utils.findRequiredViewAsType(source, R.id.sublet_room, "field 'subletRoom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.leave_date, "field 'leaveDate' and method 'onViewClicked'");
    target.leaveDate = Utils.castView(view, R.id.leave_date, "field 'leaveDate'", TextView.class);
    leaveDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SubletPublishActivity target = this.target;
    // A second call finds target already null and throws, so unbinding twice is treated as a
    // caller error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.subletRoom = null;
    target.leaveDate = null;
    target.phoneNum = null;
    target.commit = null;

    // Listeners are cleared before the references are dropped, so the views stop calling back into
    // the activity once it is unbound.
    backView.setOnClickListener(null);
    backView = null;
    leaveDateView.setOnClickListener(null);
    leaveDateView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
