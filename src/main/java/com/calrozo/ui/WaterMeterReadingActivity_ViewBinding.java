/*
 * Binds the views of a WaterMeterReadingActivity from a source view and clears them again. The
 * constructor finds each required view by id, casts it to the field's declared type and stores it
 * on the activity. Six of those views also get a debouncing click listener that forwards to the
 * activity's single onClick(View), and the binding keeps its own reference to each of those six.
 * unbind() may run once after construction: it nulls every field the constructor set, detaches the
 * six listeners and drops the binding's references.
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
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.calrozo.R;

public class WaterMeterReadingActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields get filled; unbind sets it to null, and that null is how a second unbind
   * call is detected.
   */
  private WaterMeterReadingActivity target;

  /**
   * Only views that received a click listener are kept here, so unbind can still reach them to
   * remove the listener after the activity's fields are nulled.
   */
  private View viewBack;

  private View viewGuideImageContent;

  private View viewAddPic;

  private View viewShowGuide;

  private View viewCommit;

  private View viewShowHistory;

  public WaterMeterReadingActivity_ViewBinding(final WaterMeterReadingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error if the id is absent from source; the description string
    // names the field and the method for that error.
    view = Utils.findRequiredView(source, R.id.guide_image_content, "field 'guideImageContent' and method 'onClick'");
    // castView checks that the found view is a RelativeLayout before it is assigned, reporting the
    // field name if the type does not match.
    target.guideImageContent = Utils.castView(view, R.id.guide_image_content, "field 'guideImageContent'", RelativeLayout.class);
    viewGuideImageContent = view;
    // The debouncing listener keeps a rapid double tap from reaching onClick twice; the clicked
    // view is passed through so the one shared handler receives it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views without a click handler are found and cast in one step and are not kept by the
    // binding, since there is no listener to remove later.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.show_guide, "field 'showGuide' and method 'onClick'");
    target.showGuide = Utils.castView(view, R.id.show_guide, "field 'showGuide'", TextView.class);
    viewShowGuide = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.inputReading = Utils.findRequiredViewAsType(source, R.id.input_reading, "field 'inputReading'", EditText.class);
    view = Utils.findRequiredView(source, R.id.add_pic, "field 'addPic' and method 'onClick'");
    target.addPic = Utils.castView(view, R.id.add_pic, "field 'addPic'", ImageView.class);
    viewAddPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.uploadHint = Utils.findRequiredViewAsType(source, R.id.upload_hint, "field 'uploadHint'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.reading = Utils.findRequiredViewAsType(source, R.id.reading, "field 'reading'", TextView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    // The commit button follows the same find, cast, store and listen pattern as the other
    // clickable views.
    view = Utils.findRequiredView(source, R.id.commit, "field 'commit' and method 'onClick'");
    target.commit = Utils.castView(view, R.id.commit, "field 'commit'", Button.class);
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_history, "field 'showHistory' and method 'onClick'");
    target.showHistory = Utils.castView(view, R.id.show_history, "field 'showHistory'", TextView.class);
    viewShowHistory = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // bigPic is a PhotoView from the photo library, bound like any other required view.
    target.bigPic = Utils.findRequiredViewAsType(source, R.id.big_pic, "field 'bigPic'", PhotoView.class);
    target.guideImage = Utils.findRequiredViewAsType(source, R.id.guide_image, "field 'guideImage'", ImageView.class);
    target.meterTips = Utils.findRequiredViewAsType(source, R.id.meter_tips, "field 'meterTips'", TextView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    WaterMeterReadingActivity target = this.target;
    // A second unbind throws here instead of silently repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is cleared first, so even if later steps fail, a repeated call is
    // still rejected.
    this.target = null;

    target.guideImageContent = null;
    target.back = null;
    target.toolbarTitle = null;
    target.toolbar = null;
    target.showGuide = null;
    target.inputReading = null;
    target.addPic = null;
    target.uploadHint = null;
    target.recyclerView = null;
    target.reading = null;
    target.date = null;
    target.commit = null;
    target.showHistory = null;
    target.bigPic = null;
    target.guideImage = null;
    target.meterTips = null;
    target.parent = null;

    // Listeners are detached through the binding's own references because the activity fields
    // pointing at these views were nulled just above.
    viewGuideImageContent.setOnClickListener(null);
    viewGuideImageContent = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewShowGuide.setOnClickListener(null);
    viewShowGuide = null;
    viewAddPic.setOnClickListener(null);
    viewAddPic = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
    viewShowHistory.setOnClickListener(null);
    viewShowHistory = null;
  }
}
