/*
 * Binds CheckTableActivity's views from the given root. Nine views are looked up by id and stored
 * in the activity's fields, and four of them (back, commit, price table and repair statement) also
 * get a click listener that forwards to onViewClicked. unbind reverses this by clearing the fields
 * and listeners, and it may run only once. The constructor must run after the layout is in place,
 * because each lookup is required.
 */
package com.calrozo.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrozo.R;

public class CheckTableActivity_ViewBinding implements Unbinder {
  private CheckTableActivity target;

  /**
   * The four *View fields keep the clickable views so unbind can remove their listeners after the
   * target fields are nulled.
   */
  private View backView;

  private View commitView;

  private View priceTableView;

  private View repairmentStatementView;

  public CheckTableActivity_ViewBinding(final CheckTableActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if R.id.back is absent from source; the description string names the
    // field and method in that error.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener ignores further clicks until a re-enable post has run on the main
    // thread, so a quick double tap reaches onViewClicked once. Every listener passes the view, so
    // onViewClicked tells the buttons apart by its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click method are found and cast in one call.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.checkInConfirm = Utils.findRequiredViewAsType(source, R.id.check_in_confirm, "field 'checkInConfirm'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onViewClicked'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.price_table, "field 'priceTable' and method 'onViewClicked'");
    target.priceTable = Utils.castView(view, R.id.price_table, "field 'priceTable'", TextView.class);
    priceTableView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.repairment_statement, "field 'repairmentStatement' and method 'onViewClicked'");
    target.repairmentStatement = Utils.castView(view, R.id.repairment_statement, "field 'repairmentStatement'", TextView.class);
    repairmentStatementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.surrenderHint = Utils.findRequiredViewAsType(source, R.id.surrender_hint, "field 'surrenderHint'", TextView.class);
  }

  @Override
  public void unbind() {
    CheckTableActivity target = this.target;
    // A second unbind throws rather than doing nothing, because target is nulled on the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.checkInConfirm = null;
    target.commit = null;
    target.priceTable = null;
    target.repairmentStatement = null;
    target.surrenderHint = null;

    // Removing the listeners stops the views from holding the anonymous listeners, which reference
    // the activity.
    backView.setOnClickListener(null);
    backView = null;
    commitView.setOnClickListener(null);
    commitView = null;
    priceTableView.setOnClickListener(null);
    priceTableView = null;
    repairmentStatementView.setOnClickListener(null);
    repairmentStatementView = null;
  }
}
