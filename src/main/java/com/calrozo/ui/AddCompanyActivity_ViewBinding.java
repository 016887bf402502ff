/*
 * Binds the views of an add-company form (name, id number, phone, check code, front and back
 * id-card photos, a large photo preview and a submit button) onto fields of an AddCompanyActivity
 * and wires click handling. The constructor looks each view up by resource id inside the given
 * root view and assigns it to the activity; the seven clickable views all forward to the
 * activity's single onClick. unbind reverses this by nulling the activity's view fields and
 * detaching the listeners, and may run only once per binding.
 */
package com.calrozo.ui;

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

public class AddCompanyActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses a null value here to detect a second
   * call.
   */
  private AddCompanyActivity target;

  /**
   * Each clickable view is also kept in its own field so unbind can remove its listener even after
   * the activity's fields are nulled.
   */
  private View backView;

  private View getCheckCodeView;

  private View idCardFrontView;

  private View deleteFrontView;

  private View idCardBackView;

  private View deleteBackView;

  private View commitView;

  /**
   * The source view is the root that is searched by id; every lookup is required, so a layout
   * lacking any of these ids makes construction throw instead of leaving a field null.
   */
  public AddCompanyActivity_ViewBinding(final AddCompanyActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message when the id is missing or the view
    // has the wrong type.
    view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.back, "field 'back'", ImageView.class);
    backView = view;
    // The debouncing listener drops a click that arrives before the previous debounced click has
    // been re-enabled, so a fast double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every bound click goes to the same target.onClick, so the activity must tell the views
        // apart by the passed view, for example by its id.
        target.onClick(v);
      }
    });
    // Views with no click handler are found and cast in one step and are not kept in fields of
    // this class.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.rightText = Utils.findRequiredViewAsType(source, R.id.right_text, "field 'rightText'", TextView.class);
    target.hintDot = Utils.findRequiredViewAsType(source, R.id.hint_dot, "field 'hintDot'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", EditText.class);
    target.companyIdCard = Utils.findRequiredViewAsType(source, R.id.company_id_card, "field 'companyIdCard'", EditText.class);
    target.companyPhoneNum = Utils.findRequiredViewAsType(source, R.id.company_phone_num, "field 'companyPhoneNum'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_check_code, "field 'getCheckCode' and method 'onClick'");
    target.getCheckCode = Utils.castView(view, R.id.get_check_code, "field 'getCheckCode'", TextView.class);
    getCheckCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.checkCode = Utils.findRequiredViewAsType(source, R.id.check_code, "field 'checkCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.id_card_front, "field 'idCardFront' and method 'onClick'");
    // Both id-card slots must be PhotoView instances; any other view type under these ids makes
    // the cast fail.
    target.idCardFront = Utils.castView(view, R.id.id_card_front, "field 'idCardFront'", PhotoView.class);
    idCardFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_front, "field 'deleteFront' and method 'onClick'");
    target.deleteFront = Utils.castView(view, R.id.delete_front, "field 'deleteFront'", ImageView.class);
    deleteFrontView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_card_back, "field 'idCardBack' and method 'onClick'");
    target.idCardBack = Utils.castView(view, R.id.id_card_back, "field 'idCardBack'", PhotoView.class);
    idCardBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.delete_back, "field 'deleteBack' and method 'onClick'");
    target.deleteBack = Utils.castView(view, R.id.delete_back, "field 'deleteBack'", ImageView.class);
    deleteBackView = view;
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
    // The preview photo and the two layouts are bound last; their order among the lookups does not
    // matter because each is independent.
    target.bigPic = Utils.findRequiredViewAsType(source, R.id.big_pic, "field 'bigPic'", PhotoView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", RelativeLayout.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    AddCompanyActivity target = this.target;
    // Calling unbind twice throws because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.toolbarTitle = null;
    target.rightText = null;
    target.hintDot = null;
    target.toolbar = null;
    target.companyName = null;
    target.companyIdCard = null;
    target.companyPhoneNum = null;
    target.getCheckCode = null;
    target.checkCode = null;
    target.idCardFront = null;
    target.deleteFront = null;
    target.idCardBack = null;
    target.deleteBack = null;
    target.commit = null;
    target.bigPic = null;
    target.content = null;
    target.parent = null;

    // Removing the listeners matters because each anonymous listener captures target, so views
    // still holding them would keep the activity reachable.
    backView.setOnClickListener(null);
    backView = null;
    getCheckCodeView.setOnClickListener(null);
    getCheckCodeView = null;
    idCardFrontView.setOnClickListener(null);
    idCardFrontView = null;
    deleteFrontView.setOnClickListener(null);
    deleteFrontView = null;
    idCardBackView.setOnClickListener(null);
    idCardBackView = null;
    deleteBackView.setOnClickListener(null);
    deleteBackView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
