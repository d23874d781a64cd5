package com.tordetor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    target.faceBtn = Utils.a(source, R.id.face_btn, "field 'faceBtn'", ImageView.class);
    target.googleBtn = Utils.a(source, R.id.google_btn, "field 'googleBtn'", ImageView.class);
    target.lineBtn = Utils.a(source, R.id.line_btn, "field 'lineBtn'", ImageView.class);
    target.etAccount = Utils.a(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.accountClear = Utils.a(source, R.id.account_clear, "field 'accountClear'", ImageView.class);
    target.etPassword = Utils.a(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.passwordClear = Utils.a(source, R.id.password_clear, "field 'passwordClear'", ImageView.class);
    target.passwordHide = Utils.a(source, R.id.password_hide, "field 'passwordHide'", ImageView.class);
    target.btnLogin = Utils.a(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.signUpNow = Utils.a(source, R.id.sign_up_now, "field 'signUpNow'", TextView.class);
    target.forgetPassword = Utils.a(source, R.id.forget_password, "field 'forgetPassword'", TextView.class);
  }

  @Override
  @CallSuper
  public void a() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faceBtn = null;
    target.googleBtn = null;
    target.lineBtn = null;
    target.etAccount = null;
    target.accountClear = null;
    target.etPassword = null;
    target.passwordClear = null;
    target.passwordHide = null;
    target.btnLogin = null;
    target.signUpNow = null;
    target.forgetPassword = null;
  }
}
