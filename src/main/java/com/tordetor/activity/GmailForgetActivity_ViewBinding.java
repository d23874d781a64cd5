/*
 * Finds the five views of the password-reset screen, the email, code and password fields and the
 * code and next buttons, and assigns them to the activity. Each lookup throws if the id is missing
 * or the view has the wrong type.
 */
package com.tordetor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class GmailForgetActivity_ViewBinding implements Unbinder {
  private GmailForgetActivity target;

  @UiThread
  public GmailForgetActivity_ViewBinding(GmailForgetActivity target, View source) {
    this.target = target;

    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", EditText.class);
    target.checkCode = Utils.findRequiredViewAsType(source, R.id.check_code, "field 'checkCode'", EditText.class);
    target.btCheckCode = Utils.findRequiredViewAsType(source, R.id.bt_check_code, "field 'btCheckCode'", Button.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.btNext = Utils.findRequiredViewAsType(source, R.id.bt_next, "field 'btNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GmailForgetActivity target = this.target;
    // Clearing twice throws because the first unbind nulls target; after it, the activity's view
    // fields are null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.account = null;
    target.checkCode = null;
    target.btCheckCode = null;
    target.password = null;
    target.btNext = null;
  }
}
