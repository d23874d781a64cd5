/*
 * Fills BookCityFragment's viewPager and view fields from the inflated layout by id, and nulls
 * them again in unbind.
 */
package com.tordetor.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class BookCityFragment_ViewBinding implements Unbinder {
  private BookCityFragment target;

  @UiThread
  public BookCityFragment_ViewBinding(BookCityFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.show_pager, "field 'viewPager'", ViewPager.class);
    target.view = Utils.findRequiredView(source, R.id.t_toolbar, "field 'view'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BookCityFragment target = this.target;
    // The first unbind nulls target, so a second call throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.view = null;
  }
}
