/*
 * Assigns AdvertLinkActivity's WebView field from the inflated layout and clears it again on
 * unbind. The lookup throws if advert_webview is absent or is not a WebView. unbind works once: it
 * drops the target, so a second call throws IllegalStateException.
 */
package com.tordetor.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tordetor.R;

public class AdvertLinkActivity_ViewBinding implements Unbinder {
  private AdvertLinkActivity target;

  @UiThread
  public AdvertLinkActivity_ViewBinding(AdvertLinkActivity target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.advert_webview, "field 'mWebView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdvertLinkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
  }
}
