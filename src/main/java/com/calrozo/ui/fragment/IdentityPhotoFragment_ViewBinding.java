/*
 * ButterKnife view binding for IdentityPhotoFragment. The constructor looks up each of six views
 * in the inflated layout, stores it in the fragment's matching field and routes its clicks to the
 * fragment's onClick. unbind reverses this by clearing the fragment's fields and the click
 * listeners, and it may run only once.
 */
package com.calrozo.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bm.library.PhotoView;
import com.calrozo.R;

public class IdentityPhotoFragment_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind; a null target marks the binding as cleared.
   */
  private IdentityPhotoFragment target;

  /**
   * Each view is kept so unbind can remove its click listener after the fragment's fields are
   * cleared.
   */
  private View viewFrontPhoto;
  private View viewDeleteFront;
  private View viewBackPhoto;
  private View viewDeleteBack;
  private View viewLastStep;
  private View viewNextStep;

  public IdentityPhotoFragment_ViewBinding(final IdentityPhotoFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description when source lacks the id, and castView
    // checks the view's type.
    view = Utils.findRequiredView(source, R.id.front_photo, "field 'frontPhoto' and method 'onClick'");
    target.frontPhoto = Utils.castView(view, R.id.front_photo, "field 'frontPhoto'", PhotoView.class);
    viewFrontPhoto = view;
    // The debouncing listener drops a second click that comes in quick succession, so a double tap
    // runs onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_front, "field 'deleteFront' and method 'onClick'");
    target.deleteFront = Utils.castView(view, R.id.delete_front, "field 'deleteFront'", ImageView.class);
    viewDeleteFront = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_photo, "field 'backPhoto' and method 'onClick'");
    target.backPhoto = Utils.castView(view, R.id.back_photo, "field 'backPhoto'", PhotoView.class);
    viewBackPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_back, "field 'deleteBack' and method 'onClick'");
    target.deleteBack = Utils.castView(view, R.id.delete_back, "field 'deleteBack'", ImageView.class);
    viewDeleteBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.last_step, "field 'lastStep' and method 'onClick'");
    target.lastStep = Utils.castView(view, R.id.last_step, "field 'lastStep'", Button.class);
    viewLastStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onClick'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", Button.class);
    viewNextStep = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    IdentityPhotoFragment target = this.target;
    // A second call throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frontPhoto = null;
    target.deleteFront = null;
    target.backPhoto = null;
    target.deleteBack = null;
    target.lastStep = null;
    target.nextStep = null;

    // Removing the listeners stops the views from calling into the fragment once its fields are
    // null.
    viewFrontPhoto.setOnClickListener(null);
    viewFrontPhoto = null;
    viewDeleteFront.setOnClickListener(null);
    viewDeleteFront = null;
    viewBackPhoto.setOnClickListener(null);
    viewBackPhoto = null;
    viewDeleteBack.setOnClickListener(null);
    viewDeleteBack = null;
    viewLastStep.setOnClickListener(null);
    viewLastStep = null;
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
  }
}
