/*
 * Connects ContactFragment's annotated fields to views found under the given root and forwards
 * clicks on the back, next and change-phone views to the fragment's onClick. phoneNum and
 * inputPhoneNum are bound without listeners. unbind nulls every bound field and detaches the three
 * listeners. It works only once, so the fragment's own null check around its stored Unbinder
 * matters.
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

public class ContactFragment_ViewBinding implements Unbinder {
  private ContactFragment target;

  private View lastStepView;
  private View nextStepView;
  /**
   * Only views with click listeners are kept, since unbind must clear those listeners.
   */
  private View changePhoneView;

  @UiThread
  public ContactFragment_ViewBinding(final ContactFragment target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent under source or the view is not of the
    // expected class, naming the field in the message.
    target.mailBox = Utils.findRequiredViewAsType(source, R.id.mail_box, "field 'mailBox'", EditText.class);
    target.contractAddress = Utils.findRequiredViewAsType(source, R.id.contract_address, "field 'contractAddress'", EditText.class);
    target.emergencyName = Utils.findRequiredViewAsType(source, R.id.emergency_name, "field 'emergencyName'", EditText.class);
    target.emergencyPhone = Utils.findRequiredViewAsType(source, R.id.emergency_phone, "field 'emergencyPhone'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.last_step, "field 'lastStep' and method 'onClick'");
    target.lastStep = Utils.castView(view, R.id.last_step, "field 'lastStep'", Button.class);
    lastStepView = view;
    // The debounced listener swallows quick repeat taps. All three listeners forward to the same
    // onClick, which tells them apart by view id.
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
    view = Utils.findRequiredView(source, R.id.change_phone_num, "field 'changePhoneNum' and method 'onClick'");
    target.changePhoneNum = Utils.castView(view, R.id.change_phone_num, "field 'changePhoneNum'", TextView.class);
    changePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The phone views are looked up last, so a missing one throws after the click listeners above
    // are already attached.
    target.phoneNum = Utils.findRequiredViewAsType(source, R.id.phone_num, "field 'phoneNum'", TextView.class);
    target.inputPhoneNum = Utils.findRequiredViewAsType(source, R.id.input_phone_num, "field 'inputPhoneNum'", EditText.class);
  }

  @Override
  public void unbind() {
    ContactFragment target = this.target;
    // A second call throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mailBox = null;
    target.contractAddress = null;
    target.emergencyName = null;
    target.emergencyPhone = null;
    target.lastStep = null;
    target.nextStep = null;
    target.changePhoneNum = null;
    target.phoneNum = null;
    target.inputPhoneNum = null;

    // Detaching the listeners drops their references to the fragment, which each anonymous
    // listener captures as target.
    lastStepView.setOnClickListener(null);
    lastStepView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
    changePhoneView.setOnClickListener(null);
    changePhoneView = null;
  }
}
