/*
 * Wires MalfunctionHistoryActivity's view fields to the views under a given root and clears them
 * again. The constructor looks up each id in source and stores the typed view in the matching
 * field. unbind nulls every field and may be called only once.
 */
package com.calrozo.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.calrozo.R;
import com.calrozo.ui.widget.FloatSendingLayout;
import com.calrozo.ui.widget.refreshview.MyRecyclerView;

public class MalfunctionHistoryActivity_ViewBinding implements Unbinder {
  private MalfunctionHistoryActivity target;

  public MalfunctionHistoryActivity_ViewBinding(MalfunctionHistoryActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the id is missing from source or the
    // view is of another type.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", MyRecyclerView.class);
    target.bigPic = Utils.findRequiredViewAsType(source, R.id.big_pic, "field 'bigPic'", PhotoView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", FrameLayout.class);
    target.floatSendingLayout = Utils.findRequiredViewAsType(source, R.id.floatSendingLayout, "field 'floatSendingLayout'", FloatSendingLayout.class);
  }

  @Override
  public void unbind() {
    MalfunctionHistoryActivity target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.rightText = null;
    target.toolbar = null;
    target.recyclerView = null;
    target.bigPic = null;
    target.parent = null;
    target.floatSendingLayout = null;
  }
}
