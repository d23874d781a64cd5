/*
 * Binds UserFragment's annotated view fields to views in an inflated layout. The constructor looks
 * up each view by id and casts it to its field's type, throwing if an id is missing or the type
 * differs. unbind sets every bound field back to null so the fragment no longer refers to the old
 * views. It may be called only once.
 */
package com.tordetor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class UserFragment_ViewBinding implements Unbinder {
  /**
   * Non-null until unbind. unbind uses it to tell whether the bindings have already been cleared.
   */
  private UserFragment target;

  @UiThread
  public UserFragment_ViewBinding(UserFragment target, View source) {
    this.target = target;

    target.showName = Utils.findRequiredViewAsType(source, R.id.showName, "field 'showName'", TextView.class);
    target.showBeans = Utils.findRequiredViewAsType(source, R.id.show_beans, "field 'showBeans'", TextView.class);
    target.showCoupon = Utils.findRequiredViewAsType(source, R.id.show_coupon, "field 'showCoupon'", TextView.class);
    // The layout id icon is bound to the field showImg, so the id and the field name differ here.
    target.showImg = Utils.findRequiredViewAsType(source, R.id.icon, "field 'showImg'", ImageView.class);
    target.showLv = Utils.findRequiredViewAsType(source, R.id.show_lv, "field 'showLv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.show_click, "field 'recyclerView'", RecyclerView.class);
    target.showSup = Utils.findRequiredViewAsType(source, R.id.show_sup, "field 'showSup'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserFragment target = this.target;
    // A second unbind call throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showName = null;
    target.showBeans = null;
    target.showCoupon = null;
    target.showImg = null;
    target.showLv = null;
    target.recyclerView = null;
    target.showSup = null;
  }
}
