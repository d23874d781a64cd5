/*
 * Binds SignInActivity's view fields by resource id from a root view and clears them again in
 * unbind. The constructor resolves each id with Utils.findRequiredView or findRequiredViewAsType,
 * which fail when a view is missing or of the wrong type. unbind nulls the stored target before
 * clearing the fields, so a second call throws instead of touching the activity again.
 */
package com.tordetor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;
import com.tordetor.widget.TaskView;

public class SignInActivity_ViewBinding implements Unbinder {
  private SignInActivity target;

  @UiThread
  public SignInActivity_ViewBinding(SignInActivity target, View source) {
    this.target = target;

    target.signReminder = Utils.findRequiredViewAsType(source, R.id.sign_reminder, "field 'signReminder'", Switch.class);
    target.taskNew = Utils.findRequiredViewAsType(source, R.id.task_new, "field 'taskNew'", TaskView.class);
    target.taskDay = Utils.findRequiredViewAsType(source, R.id.task_day, "field 'taskDay'", TaskView.class);
    target.showSign = Utils.findRequiredViewAsType(source, R.id.show_sign, "field 'showSign'", RecyclerView.class);
    target.gToolbar = Utils.findRequiredView(source, R.id.g_toolbar, "field 'gToolbar'");
    target.need = Utils.findRequiredViewAsType(source, R.id.need, "field 'need'", NestedScrollView.class);
    target.back = Utils.findRequiredView(source, R.id.back, "field 'back'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInActivity target = this.target;
    // Only the first unbind succeeds; any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signReminder = null;
    target.taskNew = null;
    target.taskDay = null;
    target.showSign = null;
    target.gToolbar = null;
    target.need = null;
    target.back = null;
  }
}
