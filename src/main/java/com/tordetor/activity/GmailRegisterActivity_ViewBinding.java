/*
 * Connects GmailRegisterActivity's @BindView fields to views in an inflated layout, then later
 * releases them. The constructor looks up each id under source with Utils.findRequiredViewAsType,
 * which throws when a view is missing or of the wrong type and names the field in the message.
 * unbind nulls every field again and may run only once.
 */
package com.tordetor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class GmailRegisterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; null marks bindings that have already been cleared.
   */
  private GmailRegisterActivity target;

  @UiThread
  public GmailRegisterActivity_ViewBinding(GmailRegisterActivity target, View source) {
    this.target = target;

    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", EditText.class);
    target.checkCode = Utils.findRequiredViewAsType(source, R.id.check_code, "field 'checkCode'", EditText.class);
    target.btCheckCode = Utils.findRequiredViewAsType(source, R.id.bt_check_code, "field 'btCheckCode'", Button.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", Button.class);
    target.okNext = Utils.findRequiredViewAsType(source, R.id.ok_next, "field 'okNext'", LinearLayout.class);
    target.register = Utils.findRequiredViewAsType(source, R.id.register, "field 'register'", ConstraintLayout.class);
    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.complete = Utils.findRequiredViewAsType(source, R.id.complete, "field 'complete'", Button.class);
    target.regNext = Utils.findRequiredViewAsType(source, R.id.reg_next, "field 'regNext'", ConstraintLayout.class);
    target.accountClear = Utils.findRequiredViewAsType(source, R.id.account_clear, "field 'accountClear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GmailRegisterActivity target = this.target;
    // A second unbind finds target already null and throws, instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so the binding itself no longer holds
    // the activity.
    this.target = null;

    target.account = null;
    target.checkCode = null;
    target.btCheckCode = null;
    target.password = null;
    target.btNext = null;
    target.okNext = null;
    target.register = null;
    target.avatar = null;
    target.name = null;
    target.complete = null;
    target.regNext = null;
    target.accountClear = null;
  }
}
