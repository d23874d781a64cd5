/*
 * Binds the four views of SystemSettingActivity from a root view by id and clears them again on
 * unbind. The constructor fills the target's fields. unbind nulls those fields and drops the
 * target, so a second unbind throws IllegalStateException.
 */
package com.tordetor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class SystemSettingActivity_ViewBinding implements Unbinder {
  private SystemSettingActivity target;

  @UiThread
  public SystemSettingActivity_ViewBinding(SystemSettingActivity target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing or, for typed
    // lookups, when the view is not a TextView.
    target.logout = Utils.findRequiredViewAsType(source, R.id.logout, "field 'logout'", TextView.class);
    target.cacheRl = Utils.findRequiredView(source, R.id.cache_rl, "field 'cacheRl'");
    target.sizeTv = Utils.findRequiredViewAsType(source, R.id.size, "field 'sizeTv'", TextView.class);
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.show_version, "field 'versionTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SystemSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logout = null;
    target.cacheRl = null;
    target.sizeTv = null;
    target.versionTv = null;
  }
}
