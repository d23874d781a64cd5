/*
 * Connects SelectPhotoDialog's camera, photo and cancel fields to views in its layout and clears
 * them on unbind. SelectPhotoDialog's ButterKnife.bind(this) call creates this class.
 */
package com.tordetor.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class SelectPhotoDialog_ViewBinding implements Unbinder {
  private SelectPhotoDialog target;

  @UiThread
  public SelectPhotoDialog_ViewBinding(SelectPhotoDialog target, View source) {
    this.target = target;

    // This fails if an id is missing from the layout.
    target.camera = Utils.findRequiredView(source, R.id.camera, "field 'camera'");
    target.photo = Utils.findRequiredView(source, R.id.photo, "field 'photo'");
    target.cancel = Utils.findRequiredView(source, R.id.cancel, "field 'cancel'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectPhotoDialog target = this.target;
    // unbind can run only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.camera = null;
    target.photo = null;
    target.cancel = null;
  }
}
