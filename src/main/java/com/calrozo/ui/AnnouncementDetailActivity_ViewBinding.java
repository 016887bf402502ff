/*
 * Connects AnnouncementDetailActivity to its layout: the constructor finds each bound view in
 * source by id, checks its type and stores it in the matching field, and routes clicks on back
 * through a debouncing listener to onViewClicked. unbind clears those fields and the back
 * listener, and throws if called a second time.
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

public class AnnouncementDetailActivity_ViewBinding implements Unbinder {
  private AnnouncementDetailActivity target;

  private View backView;

  public AnnouncementDetailActivity_ViewBinding(final AnnouncementDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if back is absent from source; the string names the field and method in the error
    // message.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.announcementTitle = Utils.findRequiredViewAsType(source, R.id.announcement_title, "field 'announcementTitle'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.announcementContext = Utils.findRequiredViewAsType(source, R.id.announcement_content, "field 'announcementContext'", TextView.class);
  }

  @Override
  public void unbind() {
    AnnouncementDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before clearing the fields makes the check above catch a repeated unbind.
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.announcementTitle = null;
    target.time = null;
    target.announcementContext = null;

    // Detaching the listener stops a late tap from reaching the activity after unbinding.
    backView.setOnClickListener(null);
    backView = null;
  }
}
