/*
 * Binds the input EditText and the clear view of UpdateInfoActivity by id and nulls them on
 * unbind. A missing view or a wrong type fails in the constructor.
 */
package com.tordetor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class UpdateInfoActivity_ViewBinding implements Unbinder {
  private UpdateInfoActivity target;

  @UiThread
  public UpdateInfoActivity_ViewBinding(UpdateInfoActivity target, View source) {
    this.target = target;

    target.inputName = Utils.findRequiredViewAsType(source, R.id.input, "field 'inputName'", EditText.class);
    target.clear = Utils.findRequiredView(source, R.id.clear, "field 'clear'");
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what makes a second unbind hit the null check
    // and throw.
    this.target = null;

    target.inputName = null;
    target.clear = null;
  }
}
