/*
 * Connects AirConditionActivity to its layout: the constructor looks up every bound view in source
 * by id, casts it to the field's type and assigns it, and gives back, add_pic, history and commit
 * a listener that forwards to target.onClick. The four clickable views are also kept in fields so
 * unbind can detach their listeners; unbind then clears every view field on the activity and may
 * run only once per binding.
 */
package com.calrozo.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.calrozo.R;

public class AirConditionActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value here is what makes a second unbind
   * throw.
   */
  private AirConditionActivity target;

  /**
   * Held only so unbind can remove its click listener; the same holds for the other three view
   * fields.
   */
  private View backView;

  private View historyView;

  private View addPicView;

  private View commitView;

  public AirConditionActivity_ViewBinding(final AirConditionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent from source, using the description string in
    // the message; castView then throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling onClick, so a quick
    // double tap on a button is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // findRequiredViewAsType does the lookup and the type cast in one call, for views that need no
    // listener.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.add_pic, "field 'addPic' and method 'onClick'");
    target.addPic = Utils.castView(view, R.id.add_pic, "field 'addPic'", ImageView.class);
    addPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.uploadHint = Utils.findRequiredViewAsType(source, R.id.upload_hint, "field 'uploadHint'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridView.class);
    view = Utils.findRequiredView(source, R.id.history, "field 'history' and method 'onClick'");
    target.history = Utils.castView(view, R.id.history, "field 'history'", TextView.class);
    historyView = view;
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
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.inputNum = Utils.findRequiredViewAsType(source, R.id.input_num, "field 'inputNum'", EditText.class);
    target.bigPic = Utils.findRequiredViewAsType(source, R.id.big_pic, "field 'bigPic'", PhotoView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AirConditionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the guard above rejects any later unbind call.
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.addPic = null;
    target.uploadHint = null;
    target.recyclerView = null;
    target.num = null;
    target.date = null;
    target.gridView = null;
    target.history = null;
    target.commit = null;
    target.content = null;
    target.inputNum = null;
    target.bigPic = null;
    target.parent = null;

    // Removing the listeners stops the detached views from calling back into the activity.
    backView.setOnClickListener(null);
    backView = null;
    addPicView.setOnClickListener(null);
    addPicView = null;
    historyView.setOnClickListener(null);
    historyView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
