/*
 * Binds BindPhoneActivity's own views and clicks after the base activity's bindings, which
 * super.bind sets up first. Six fields are assigned by id, and three views get click listeners:
 * send code, bind and the left button. All three forward to target.onClick, so the activity tells
 * them apart by view id. Each listener is a DebouncingOnClickListener, which filters out rapid
 * repeat clicks before they are forwarded. unbind undoes the base bindings and then nulls the six
 * fields.
 */
package com.tormelio.rsuser.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity$$ViewBinder;
import com.tormelio.rsuser.ui.TimeButton;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    super.bind(finder, target, source);

    View view;
    // These ids come from the login layout that the activity reuses, so the username input becomes
    // the phone field and the password input becomes the code field.
    view = finder.findRequiredView(source, R.id.et_username, "field 'etPhone'");
    target.etPhone = finder.castView(view, R.id.et_username, "field 'etPhone'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etCode'");
    target.etCode = finder.castView(view, R.id.et_pwd, "field 'etCode'");
    // This view is used twice, as the btnSendCode field and as a click source, so a single lookup
    // serves both and the description names both.
    view = finder.findRequiredView(source, R.id.btn_send_code, "field 'btnSendCode' and method 'onClick'");
    target.btnSendCode = finder.castView(view, R.id.btn_send_code, "field 'btnSendCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnBind' and method 'onClick'");
    target.btnBind = finder.castView(view, R.id.btn_login, "field 'btnBind'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_fragment_login, "field 'linearLayout'");
    target.linearLayout = finder.castView(view, R.id.ll_fragment_login, "field 'linearLayout'");
    view = finder.findRequiredView(source, R.id.btn_forgetpwd, "field 'btnForget'");
    target.btnForget = finder.castView(view, R.id.btn_forgetpwd, "field 'btnForget'");
    // btn_left only gets a listener and has no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_left, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared here. The click listeners stay on their views.
   */
  @Override public void unbind(T target) {
    super.unbind(target);

    target.etPhone = null;
    target.etCode = null;
    target.btnSendCode = null;
    target.btnBind = null;
    target.linearLayout = null;
    target.btnForget = null;
  }
}
