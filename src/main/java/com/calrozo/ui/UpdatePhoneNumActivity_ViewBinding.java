/*
 * Connects UpdatePhoneNumActivity's annotated fields to views found under a source view and sends
 * clicks on back, get_check_code and commit to target.onClick. The constructor does all lookups at
 * once, and a required view that is missing fails there. unbind reverses every step: it nulls the
 * activity's fields and detaches the three listeners it kept references to. It can run only once.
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

public class UpdatePhoneNumActivity_ViewBinding implements Unbinder {
  private UpdatePhoneNumActivity target;

  /**
   * The clickable views are kept separately because unbind nulls the target's fields before it
   * clears their listeners.
   */
  private View viewBack;

  private View viewGetCheckCode;

  private View viewCommit;

  public UpdatePhoneNumActivity_ViewBinding(final UpdatePhoneNumActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the description string names the field
    // and method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // The debouncing listener suppresses repeat clicks that arrive in quick succession, so one tap
    // does not fire two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.oldPhoneNum = Utils.findRequiredViewAsType(source, R.id.old_phone_num, "field 'oldPhoneNum'", TextView.class);
    target.newPhoneNum = Utils.findRequiredViewAsType(source, R.id.new_phone_num, "field 'newPhoneNum'", EditText.class);
    target.inputCheckCode = Utils.findRequiredViewAsType(source, R.id.input_check_code, "field 'inputCheckCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_check_code, "field 'getCheckCode' and method 'onClick'");
    target.getCheckCode = Utils.castView(view, R.id.get_check_code, "field 'getCheckCode'", TextView.class);
    viewGetCheckCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", Button.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UpdatePhoneNumActivity target = this.target;
    // A second unbind finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what lets the check above catch repeated calls.
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.oldPhoneNum = null;
    target.newPhoneNum = null;
    target.inputCheckCode = null;
    target.getCheckCode = null;
    target.commit = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewGetCheckCode.setOnClickListener(null);
    viewGetCheckCode = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
