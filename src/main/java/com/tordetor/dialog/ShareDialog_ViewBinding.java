/*
 * Connects ShareDialog's facebook, line and cancel fields to views in its layout and clears them
 * on unbind. ShareDialog's ButterKnife.bind(this) call creates this class.
 */
package com.tordetor.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class ShareDialog_ViewBinding implements Unbinder {
  private ShareDialog target;

  @UiThread
  public ShareDialog_ViewBinding(ShareDialog target, View source) {
    this.target = target;

    // This fails if an id is missing from the layout.
    target.facebook = Utils.findRequiredView(source, R.id.facebook, "field 'facebook'");
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.cancel = Utils.findRequiredView(source, R.id.cancel, "field 'cancel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDialog target = this.target;
    // unbind can run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.facebook = null;
    target.line = null;
    target.cancel = null;
  }
}
