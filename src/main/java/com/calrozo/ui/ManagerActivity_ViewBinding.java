/*
 * Wires ManagerActivity's view fields to the views under a given root and routes clicks on the
 * back and call views to its onClick. The constructor looks up each id, casts it to the field's
 * type and keeps the two clickable views so unbind can detach their listeners. unbind nulls every
 * field, removes both listeners and may run only once.
 */
package com.calrozo.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrozo.R;

public class ManagerActivity_ViewBinding implements Unbinder {
  private ManagerActivity target;

  /**
   * Held only so unbind can remove the click listeners installed here.
   */
  private View backClickListener;
  private View callClickListener;

  public ManagerActivity_ViewBinding(final ManagerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message naming both the field and the method if the id is
    // absent; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backClickListener = view;
    // Clicks go through a debouncing listener, which drops rapid repeat clicks before passing the
    // clicked view to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.managerIcon = Utils.findRequiredViewAsType(source, R.id.manager_icon, "field 'managerIcon'", ImageView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call, "field 'call' and method 'onClick'");
    target.call = Utils.castView(view, R.id.call, "field 'call'", ImageView.class);
    callClickListener = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.describe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'describe'", TextView.class);
    target.managerWechatNum = Utils.findRequiredViewAsType(source, R.id.manager_wechat_num, "field 'managerWechatNum'", TextView.class);
    target.managerNum = Utils.findRequiredViewAsType(source, R.id.manager_num, "field 'managerNum'", TextView.class);
    target.propertyManagerNum = Utils.findRequiredViewAsType(source, R.id.property_manager_num, "field 'propertyManagerNum'", TextView.class);
  }

  @Override
  public void unbind() {
    ManagerActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach the already nulled listener
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.rightText = null;
    target.toolbar = null;
    target.name = null;
    target.managerIcon = null;
    target.phone = null;
    target.phoneNum = null;
    target.call = null;
    target.describe = null;
    target.managerWechatNum = null;
    target.managerNum = null;
    target.propertyManagerNum = null;

    // Detaching the listeners drops their captured reference to target, so the views no longer
    // hold on to the activity.
    backClickListener.setOnClickListener(null);
    backClickListener = null;
    callClickListener.setOnClickListener(null);
    callClickListener = null;
  }
}
