/*
 * Binds LoginActivity's eleven view fields and clears them again. The constructor looks up each
 * view in source by id and type, and Butter Knife's helper reports the quoted field name when a
 * view is missing. unbind nulls every field.
 */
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
  /**
   * Non-null from construction until unbind; its null value is what marks the bindings as already
   * cleared.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each id here must match the @BindView annotation on the same field in LoginActivity.
    target.faceBtn = Utils.findRequiredViewAsType(source, R.id.face_btn, "field 'faceBtn'", ImageView.class);
    target.googleBtn = Utils.findRequiredViewAsType(source, R.id.google_btn, "field 'googleBtn'", ImageView.class);
    target.lineBtn = Utils.findRequiredViewAsType(source, R.id.line_btn, "field 'lineBtn'", ImageView.class);
    target.etAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etAccount'", EditText.class);
    target.accountClear = Utils.findRequiredViewAsType(source, R.id.account_clear, "field 'accountClear'", ImageView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.passwordClear = Utils.findRequiredViewAsType(source, R.id.password_clear, "field 'passwordClear'", ImageView.class);
    target.passwordHide = Utils.findRequiredViewAsType(source, R.id.password_hide, "field 'passwordHide'", ImageView.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.signUpNow = Utils.findRequiredViewAsType(source, R.id.sign_up_now, "field 'signUpNow'", TextView.class);
    target.forgetPassword = Utils.findRequiredViewAsType(source, R.id.forget_password, "field 'forgetPassword'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // Clearing target before nulling the fields makes unbind single-use: a second call throws
    // IllegalStateException.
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
