/*
 * Binds BasicInfoFragment's annotated fields to views inside the given root and routes clicks on
 * the sex, birthday and next-step views to the fragment's onClick. The constructor must run before
 * the fragment touches those fields. unbind reverses it once, nulling the fields and detaching the
 * listeners.
 */
package com.calrozo.ui.fragment;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrozo.R;

public class BasicInfoFragment_ViewBinding implements Unbinder {
  private BasicInfoFragment target;

  /**
   * Clicked views are kept here so unbind can remove their listeners after the target fields are
   * cleared.
   */
  private View genderView;
  private View birthdayView;
  private View nextStepView;

  @UiThread
  public BasicInfoFragment_ViewBinding(final BasicInfoFragment target, View source) {
    this.target = target;

    // Required lookups throw if the id is absent under source or the view has the wrong type,
    // naming the field in the message.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.nation = Utils.findRequiredViewAsType(source, R.id.nation, "field 'nation'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.gender, "field 'gender' and method 'onClick'");
    target.gender = Utils.castView(view, R.id.gender, "field 'gender'", TextView.class);
    genderView = view;
    // DebouncingOnClickListener drops rapid repeat clicks before forwarding to the fragment's
    // onClick, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.birthday, "field 'birthday' and method 'onClick'");
    target.birthday = Utils.castView(view, R.id.birthday, "field 'birthday'", TextView.class);
    birthdayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "field 'nextStep' and method 'onClick'");
    target.nextStep = Utils.castView(view, R.id.next_step, "field 'nextStep'", Button.class);
    nextStepView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BasicInfoFragment target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.nation = null;
    target.gender = null;
    target.birthday = null;
    target.nextStep = null;

    // Clearing the listeners drops their hold on the fragment, which each anonymous listener
    // captures as target.
    genderView.setOnClickListener(null);
    genderView = null;
    birthdayView.setOnClickListener(null);
    birthdayView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}
