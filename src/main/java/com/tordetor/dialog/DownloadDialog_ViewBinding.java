/*
 * Connects DownloadDialog's view fields to views found in a source view, and clears them again.
 * The constructor looks up each id and casts the view to the field's type. unbind nulls the fields
 * and its own target reference, so it can succeed only once.
 */
package com.tordetor.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class DownloadDialog_ViewBinding implements Unbinder {
  private DownloadDialog target;

  /**
   * Each lookup throws an exception naming the field if its id is absent or the view has another
   * type, so the source view must contain all eight views.
   */
  @UiThread
  public DownloadDialog_ViewBinding(DownloadDialog target, View source) {
    this.target = target;

    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
    target.down50 = Utils.findRequiredViewAsType(source, R.id.down50, "field 'down50'", TextView.class);
    target.down100 = Utils.findRequiredViewAsType(source, R.id.down100, "field 'down100'", TextView.class);
    target.downAll = Utils.findRequiredViewAsType(source, R.id.down_all, "field 'downAll'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.pay = Utils.findRequiredViewAsType(source, R.id.pay, "field 'pay'", TextView.class);
    target.showBean = Utils.findRequiredViewAsType(source, R.id.show_bean, "field 'showBean'", TextView.class);
    target.showCoupon = Utils.findRequiredViewAsType(source, R.id.show_coupon, "field 'showCoupon'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownloadDialog target = this.target;
    // A second unbind finds the target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding no longer holds the
    // dialog once unbind returns.
    this.target = null;

    target.close = null;
    target.down50 = null;
    target.down100 = null;
    target.downAll = null;
    target.price = null;
    target.pay = null;
    target.showBean = null;
    target.showCoupon = null;
  }
}
