/*
 * ButterKnife view binding for SocialRelationshipFragment. The constructor finds the five views,
 * assigns the fragment's fields and sends their debounced clicks to onClick. unbind clears the
 * fields and listeners and throws on a second call; the fragment avoids this by nulling its
 * Unbinder after use.
 */
package com.calrozo.ui.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calrozo.R;

public class SocialRelationshipFragment_ViewBinding implements Unbinder {
  private SocialRelationshipFragment target;

  /**
   * Kept so unbind can detach each click listener.
   */
  private View viewMaritalStatus;
  private View viewEducationDegree;
  private View viewProfession;
  private View viewLastStep;
  private View viewNextStep;

  public SocialRelationshipFragment_ViewBinding(final SocialRelationshipFragment target,
      View source) {
    this.target = target;

    View view;
    // Fails with this description if the layout lacks the id, and castView checks that the view is
    // a TextView.
    view = Utils.findRequiredView(source, R.id.marital_status, "field 'maritalStatus' and method 'onClick'");
    target.maritalStatus = Utils.castView(view, R.id.marital_status, "field 'maritalStatus'", TextView.class);
    viewMaritalStatus = view;
    // Debounced, so rapid repeat taps trigger onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.education_degree, "field 'educationDegree' and method 'onClick'");
    target.educationDegree = Utils.castView(view, R.id.education_degree, "field 'educationDegree'", TextView.class);
    viewEducationDegree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.profession, "field 'profession' and method 'onClick'");
    target.profession = Utils.castView(view, R.id.profession, "field 'profession'", TextView.class);
    viewProfession = view;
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
    SocialRelationshipFragment target = this.target;
    // target is nulled first, so any later call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maritalStatus = null;
    target.educationDegree = null;
    target.profession = null;
    target.lastStep = null;
    target.nextStep = null;

    // Removing the listeners stops the views from reaching the fragment after its fields are null.
    viewMaritalStatus.setOnClickListener(null);
    viewMaritalStatus = null;
    viewEducationDegree.setOnClickListener(null);
    viewEducationDegree = null;
    viewProfession.setOnClickListener(null);
    viewProfession = null;
    viewLastStep.setOnClickListener(null);
    viewLastStep = null;
    viewNextStep.setOnClickListener(null);
    viewNextStep = null;
  }
}
