/*
 * Connects a RenewalActivity to the views of its inflated layout by id, and later lets go of them.
 * The constructor finds each required view under source, casts it and stores it in the activity's
 * fields. For back, contract detail, renewal and no-renewal it also keeps the view in a field of
 * its own and attaches a click listener that forwards to the activity's single onClick. unbind may
 * run only once: it clears the activity's fields and detaches those four listeners.
 */
package com.calrozo.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrozo.R;

public class RenewalActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null here marks the bindings as already cleared.
   */
  private RenewalActivity target;

  /**
   * This field and the three below keep each clickable view so that unbind can detach its listener
   * after it has nulled the matching activity fields.
   */
  private View viewBack;

  private View viewContractDetail;

  private View viewRenewal;

  private View viewNoRenewal;

  public RenewalActivity_ViewBinding(final RenewalActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from the layout, so a
    // mismatched layout fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    // DebouncingOnClickListener drops rapid repeat clicks. Each of the four listeners passes the
    // clicked view on, so the activity's one onClick can tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are found and cast in one call, and a view of the wrong type
    // throws here.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.contractState = Utils.findRequiredViewAsType(source, R.id.contract_state, "field 'contractState'", TextView.class);
    target.houseId = Utils.findRequiredViewAsType(source, R.id.house_id, "field 'houseId'", TextView.class);
    target.rentFee = Utils.findRequiredViewAsType(source, R.id.rent_fee, "field 'rentFee'", TextView.class);
    target.deadline = Utils.findRequiredViewAsType(source, R.id.deadline, "field 'deadline'", TextView.class);
    view = Utils.findRequiredView(source, R.id.contract_detail, "field 'contractDetail' and method 'onClick'");
    target.contractDetail = Utils.castView(view, R.id.contract_detail, "field 'contractDetail'", TextView.class);
    viewContractDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.renewalHint = Utils.findRequiredViewAsType(source, R.id.renewal_hint, "field 'renewalHint'", TextView.class);
    target.newContractHint = Utils.findRequiredViewAsType(source, R.id.new_contract_hint, "field 'newContractHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.no_renewal, "field 'noRenewal' and method 'onClick'");
    target.noRenewal = Utils.castView(view, R.id.no_renewal, "field 'noRenewal'", Button.class);
    viewNoRenewal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.renewal, "field 'renewal' and method 'onClick'");
    target.renewal = Utils.castView(view, R.id.renewal, "field 'renewal'", Button.class);
    viewRenewal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.buttonContent = Utils.findRequiredViewAsType(source, R.id.button_content, "field 'buttonContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    RenewalActivity target = this.target;
    // A second unbind call fails here because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.contractState = null;
    target.houseId = null;
    target.rentFee = null;
    target.deadline = null;
    target.contractDetail = null;
    target.renewalHint = null;
    target.newContractHint = null;
    target.noRenewal = null;
    target.renewal = null;
    target.buttonContent = null;

    // Removing the listeners stops later clicks on views that outlive this binding from reaching
    // the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewContractDetail.setOnClickListener(null);
    viewContractDetail = null;
    viewNoRenewal.setOnClickListener(null);
    viewNoRenewal = null;
    viewRenewal.setOnClickListener(null);
    viewRenewal = null;
  }
}
