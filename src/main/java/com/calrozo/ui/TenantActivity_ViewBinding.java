/*
 * Binds TenantActivity's annotated view fields to views found by id in a layout and sends clicks
 * on the back, found-tenant and commit views to the activity's onClick. Each lookup fails with a
 * message naming the field when the id is missing or the view has a different type. The three
 * clickable views are kept so unbind can remove their listeners. unbind nulls every bound field
 * and throws if called twice.
 */
package com.calrozo.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrozo.R;

public class TenantActivity_ViewBinding implements Unbinder {
  private TenantActivity target;

  /**
   * Held only for unbind, as are haveFoundTenantView and commitView.
   */
  private View backView;

  private View haveFoundTenantView;

  private View commitView;

  public TenantActivity_ViewBinding(final TenantActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is looked up once, then cast into its field and given a listener, so the
    // field and the click handler share the same view.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // All three listeners forward to the single onClick, which tells the views apart by id; the
    // debouncing base class filters out rapid repeated taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.changeContractType = Utils.findRequiredViewAsType(source, R.id.change_contract_type, "field 'changeContractType'", TextView.class);
    target.rentOutRoom = Utils.findRequiredViewAsType(source, R.id.rent_out_room, "field 'rentOutRoom'", TextView.class);
    view = Utils.findRequiredView(source, R.id.have_found_tenant, "field 'haveFoundTenant' and method 'onClick'");
    target.haveFoundTenant = Utils.castView(view, R.id.have_found_tenant, "field 'haveFoundTenant'", TextView.class);
    haveFoundTenantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tenantName = Utils.findRequiredViewAsType(source, R.id.tenant_name, "field 'tenantName'", EditText.class);
    target.tenantNum = Utils.findRequiredViewAsType(source, R.id.tenant_num, "field 'tenantNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Bound without a listener; the activity's found-tenant dialog switches its visibility.
    target.tenantInfoContent = Utils.findRequiredViewAsType(source, R.id.tenant_info_content, "field 'tenantInfoContent'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    TenantActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call throw instead of touching a released activity.
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.changeContractType = null;
    target.rentOutRoom = null;
    target.haveFoundTenant = null;
    target.tenantName = null;
    target.tenantNum = null;
    target.commit = null;
    target.tenantInfoContent = null;

    // Listeners are removed so the views no longer call back into the activity.
    backView.setOnClickListener(null);
    backView = null;
    haveFoundTenantView.setOnClickListener(null);
    haveFoundTenantView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
