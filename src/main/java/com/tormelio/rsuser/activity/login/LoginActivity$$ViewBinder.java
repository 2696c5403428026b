/*
 * Connects LoginActivity's layout to its fields. bind looks up each required view in source by id,
 * casts it into the matching field and, for six of the views, installs a debouncing listener that
 * forwards the click to target.onClick. unbind clears the seven view fields after the superclass's
 * own cleanup. bind must therefore run before the fields are read, and unbind only once the views
 * are no longer needed.
 */
package com.tormelio.rsuser.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tormelio.rsuser.R;
import com.tormelio.rsuser.activity.BaseActivity$$ViewBinder;
import com.tormelio.rsuser.ui.TimeButton;

public class LoginActivity$$ViewBinder<T extends LoginActivity> extends BaseActivity$$ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The superclass binds BaseActivity's views first, so this method only handles the views
    // LoginActivity adds.
    super.bind(finder, target, source);

    // One variable is reused for every lookup. findRequiredView throws when the id is absent from
    // source, and the description string names the field or method in that error, so a layout
    // missing any of these ids fails at bind time instead of leaving a null field.
    View view;
    view = finder.findRequiredView(source, R.id.et_username, "field 'etName'");
    target.etName = finder.castView(view, R.id.et_username, "field 'etName'");
    view = finder.findRequiredView(source, R.id.et_pwd, "field 'etPwd'");
    target.etPwd = finder.castView(view, R.id.et_pwd, "field 'etPwd'");
    view = finder.findRequiredView(source, R.id.btn_forgetpwd, "field 'btnForgetPwd' and method 'onClick'");
    target.btnForgetPwd = finder.castView(view, R.id.btn_forgetpwd, "field 'btnForgetPwd'");
    // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks. Every listener here calls
    // the same target.onClick, which tells the views apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = finder.castView(view, R.id.btn_right, "field 'btnRight'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_send_code, "field 'btnSendCode' and method 'onClick'");
    target.btnSendCode = finder.castView(view, R.id.btn_send_code, "field 'btnSendCode'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_codelogin, "field 'tvLoginAwn' and method 'onClick'");
    target.tvLoginAwn = finder.castView(view, R.id.tv_codelogin, "field 'tvLoginAwn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    // ibR is only stored in its field; it gets no click listener.
    view = finder.findRequiredView(source, R.id.imgbtn_right, "field 'ibR'");
    target.ibR = finder.castView(view, R.id.imgbtn_right, "field 'ibR'");
    // rl_login_wechat and btn_login get listeners but no field, so unbind has nothing to clear for
    // them.
    view = finder.findRequiredView(source, R.id.rl_login_wechat, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    // The superclass cleanup runs before this class's own fields are nulled.
    super.unbind(target);

    // Only the field references are cleared; listeners set in bind stay attached to the views.
    target.etName = null;
    target.etPwd = null;
    target.btnForgetPwd = null;
    target.btnRight = null;
    target.btnSendCode = null;
    target.tvLoginAwn = null;
    target.ibR = null;
  }
}
