/*
 * Connects ChangeContractActivity to its layout through ButterKnife. The constructor looks up each
 * required view by id under source, casts it to the field's type, and assigns it to the activity's
 * package-private fields. Four of these views (back, leave day, choose reason and commit) also get
 * debounced click listeners that forward to the activity's onClick. The binding keeps its own
 * references to those four views so that unbind can detach their listeners after the activity's
 * fields have been cleared. unbind works only once.
 */
package com.calrozo.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrozo.R;

public class ChangeContractActivity_ViewBinding implements Unbinder {
  private ChangeContractActivity target;

  /**
   * These four fields mirror the clickable views, because unbind nulls the target's fields before
   * it removes the listeners and still needs a way to reach the views.
   */
  private View viewBack;

  private View viewLeaveDay;

  private View viewChooseReason;

  private View viewCommit;

  public ChangeContractActivity_ViewBinding(final ChangeContractActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method that need the view, and it is used in the
    // error that ButterKnife raises when the id is missing from source.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener filters rapid repeated clicks, so a quick double tap on a bound
    // view does not call onClick twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.surrenderRoom = Utils.findRequiredViewAsType(source, R.id.surrender_room, "field 'surrenderRoom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.leave_day, "field 'leaveDay' and method 'onClick'");
    target.leaveDay = Utils.castView(view, R.id.leave_day, "field 'leaveDay'", TextView.class);
    viewLeaveDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.bankAccount = Utils.findRequiredViewAsType(source, R.id.bank_account, "field 'bankAccount'", EditText.class);
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.choose_reason, "field 'chooseReason' and method 'onClick'");
    target.chooseReason = Utils.castView(view, R.id.choose_reason, "field 'chooseReason'", TextView.class);
    viewChooseReason = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", Button.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.changeContractType = Utils.findRequiredViewAsType(source, R.id.change_contract_type, "field 'changeContractType'", TextView.class);
    target.changeRoomNum = Utils.findRequiredViewAsType(source, R.id.change_room_num, "field 'changeRoomNum'", EditText.class);
    target.changeRoomContent = Utils.findRequiredViewAsType(source, R.id.change_room_content, "field 'changeRoomContent'", FrameLayout.class);
    target.reasonText = Utils.findRequiredViewAsType(source, R.id.reason_text, "field 'reasonText'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangeContractActivity target = this.target;
    // Clearing this.target right after the check makes any second unbind call fail with this
    // exception instead of touching already-cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields lets the views be released while the activity object may still be
    // referenced elsewhere.
    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.surrenderRoom = null;
    target.leaveDay = null;
    target.name = null;
    target.bankAccount = null;
    target.bankName = null;
    target.chooseReason = null;
    target.comment = null;
    target.commit = null;
    target.changeContractType = null;
    target.changeRoomNum = null;
    target.changeRoomContent = null;
    target.reasonText = null;

    // The listeners hold a reference to the target, so they are removed as well as the stored
    // views.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewLeaveDay.setOnClickListener(null);
    viewLeaveDay = null;
    viewChooseReason.setOnClickListener(null);
    viewChooseReason = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
