/*
 * Connects a ComplainActivity to its inflated layout. The constructor looks up each required view
 * by id and stores it in the activity's fields. It routes clicks on the back, complaint-type and
 * commit views to the activity's single onClick(View). unbind reverses this work: it nulls the
 * activity's fields and detaches the three click listeners, and it may succeed only once per
 * binding.
 */
package com.calrozo.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrozo.R;

public class ComplainActivity_ViewBinding implements Unbinder {
  /**
   * Held so unbind can reach the activity's fields; unbind sets it to null, which is how a second
   * unbind call is detected.
   */
  private ComplainActivity target;

  /**
   * Kept apart from the activity's typed fields so unbind can still remove the click listener
   * after those fields are nulled.
   */
  private View backView;

  private View complainTypeView;

  private View commitView;

  public ComplainActivity_ViewBinding(final ComplainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description if the layout has no view with this id, so the
    // layout and the activity's fields must stay in step.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All three clickable views share this one handler, and the activity tells them apart by
        // the view passed in.
        target.onClick(v);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.hintDot = Utils.findRequiredViewAsType(source, R.id.hint_dot, "field 'hintDot'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.complain_type, "field 'complainType' and method 'onClick'");
    target.complainType = Utils.castView(view, R.id.complain_type, "field 'complainType'", RelativeLayout.class);
    complainTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", Button.class);
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The field is named complain while the id is complain_type_content; the description string
    // names the field, not the id.
    target.complain = Utils.findRequiredViewAsType(source, R.id.complain_type_content, "field 'complain'", TextView.class);
    target.complainDetail = Utils.findRequiredViewAsType(source, R.id.complain_detail, "field 'complainDetail'", EditText.class);
  }

  @Override
  public void unbind() {
    ComplainActivity target = this.target;
    // This check makes a second unbind an error instead of a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.rightText = null;
    target.hintDot = null;
    target.toolbar = null;
    target.complainType = null;
    target.commit = null;
    target.complain = null;
    target.complainDetail = null;

    // Listeners can still be removed after the fields are cleared because the View references were
    // saved separately.
    backView.setOnClickListener(null);
    backView = null;
    complainTypeView.setOnClickListener(null);
    complainTypeView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
