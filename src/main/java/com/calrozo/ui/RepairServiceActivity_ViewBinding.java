/*
 * Binds RepairServiceActivity's fields to the views of its inflated layout and later clears them.
 * The constructor finds each required view under source by id, checks its type and stores it; a
 * missing id or a wrong type throws with the description string. No click listeners are attached
 * here, since the activity registers its own in initEvent. unbind nulls every field and throws if
 * called a second time.
 */
package com.calrozo.ui;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.calrozo.R;

public class RepairServiceActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so a null here means the bindings were already cleared.
   */
  private RepairServiceActivity target;

  public RepairServiceActivity_ViewBinding(RepairServiceActivity target, View source) {
    this.target = target;

    // Each lookup stands alone, so the order of these lines decides only which missing view is
    // reported first.
    target.bigPic = Utils.findRequiredViewAsType(source, R.id.big_pic, "field 'bigPic'", PhotoView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.hintDot = Utils.findRequiredViewAsType(source, R.id.hint_dot, "field 'hintDot'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.choseItem = Utils.findRequiredViewAsType(source, R.id.chose_item, "field 'choseItem'", TextView.class);
    target.malfunctionAreaContent = Utils.findRequiredViewAsType(source, R.id.malfunction_area_content, "field 'malfunctionAreaContent'", RelativeLayout.class);
    target.malfunctionDetail = Utils.findRequiredViewAsType(source, R.id.malfunction_detail, "field 'malfunctionDetail'", EditText.class);
    target.addPic = Utils.findRequiredViewAsType(source, R.id.add_pic, "field 'addPic'", ImageView.class);
    target.uploadHint = Utils.findRequiredViewAsType(source, R.id.upload_hint, "field 'uploadHint'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.commit = Utils.findRequiredViewAsType(source, R.id.commit, "field 'commit'", Button.class);
    target.picture = Utils.findRequiredViewAsType(source, R.id.picture, "field 'picture'", ImageView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    RepairServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind fail at the check above.
    this.target = null;

    // Nulling the fields drops the activity's references to the layout's views.
    target.bigPic = null;
    target.back = null;
    target.toolbarTitle = null;
    target.rightText = null;
    target.hintDot = null;
    target.toolbar = null;
    target.choseItem = null;
    target.malfunctionAreaContent = null;
    target.malfunctionDetail = null;
    target.addPic = null;
    target.uploadHint = null;
    target.recyclerView = null;
    target.commit = null;
    target.picture = null;
    target.parent = null;
  }
}
