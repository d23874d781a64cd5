/*
 * ButterKnife binding for CatogryView: the constructor looks up show_man and show_woman in source
 * as required RecyclerViews and stores them in the target's fields. unbind nulls those fields and
 * its own target reference, so a second unbind on the same binding throws IllegalStateException.
 * That is why CatogryView creates a new binding on re-attach.
 */
package com.tordetor.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class CatogryView_ViewBinding implements Unbinder {
  private CatogryView target;

  @UiThread
  public CatogryView_ViewBinding(CatogryView target, View source) {
    this.target = target;

    target.showMan = Utils.findRequiredViewAsType(source, R.id.show_man, "field 'showMan'", RecyclerView.class);
    target.showWoman = Utils.findRequiredViewAsType(source, R.id.show_woman, "field 'showWoman'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatogryView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.showMan = null;
    target.showWoman = null;
  }
}
