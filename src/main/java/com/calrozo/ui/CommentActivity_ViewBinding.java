/*
 * Binds CommentActivity's view fields to views found by id under a given root view, and clears
 * those fields again on unbind. The target reference doubles as the record of whether the bindings
 * are still live.
 */
package com.calrozo.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.calrozo.R;

public class CommentActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private CommentActivity target;

  /**
   * Each required lookup finds the view by id in source and, for typed fields, casts it to the
   * field's type. The quoted string names the field in the error raised when a view is missing or
   * of the wrong type. The four rating rows are bound as plain View without a cast.
   */
  public CommentActivity_ViewBinding(CommentActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.hintDot = Utils.findRequiredViewAsType(source, R.id.hint_dot, "field 'hintDot'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.malfunctionArea = Utils.findRequiredViewAsType(source, R.id.malfunction_area, "field 'malfunctionArea'", TextView.class);
    target.addPic = Utils.findRequiredViewAsType(source, R.id.add_pic, "field 'addPic'", ImageView.class);
    target.uploadHint = Utils.findRequiredViewAsType(source, R.id.upload_hint, "field 'uploadHint'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.instant = Utils.findRequiredView(source, R.id.instant, "field 'instant'");
    target.quality = Utils.findRequiredView(source, R.id.quality, "field 'quality'");
    target.attitude = Utils.findRequiredView(source, R.id.attitude, "field 'attitude'");
    target.synthesize = Utils.findRequiredView(source, R.id.synthesize, "field 'synthesize'");
    target.commit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'commit'", Button.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", LinearLayout.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", EditText.class);
    target.bigPic = Utils.findRequiredViewAsType(source, R.id.big_pic, "field 'bigPic'", PhotoView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CommentActivity target = this.target;
    // A second unbind fails here instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to its views once unbound.
    target.back = null;
    target.toolbarTitle = null;
    target.rightText = null;
    target.hintDot = null;
    target.toolbar = null;
    target.malfunctionArea = null;
    target.addPic = null;
    target.uploadHint = null;
    target.recyclerView = null;
    target.instant = null;
    target.quality = null;
    target.attitude = null;
    target.synthesize = null;
    target.commit = null;
    target.content = null;
    target.comment = null;
    target.bigPic = null;
    target.parent = null;
  }
}
