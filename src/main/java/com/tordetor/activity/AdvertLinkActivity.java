/*
 * Shows an advertisement web page in a WebView and lets that page's JavaScript open a book's
 * detail screen. onPreInit reads the link from the launching intent before initView configures the
 * WebView and loads it, so the link is in place by then. The page start and finish callbacks
 * switch between the loading and content states and copy the page title to the toolbar. onRelease
 * clears the cache and history, destroys the WebView and nulls the field.
 */
package com.tordetor.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.tordetor.R;
import com.tordetor.base.BaseActivity;
import com.tordetor.utils.Logger;

public class AdvertLinkActivity extends BaseActivity {
    private final static String TAG = "AdvertLinkActivity";

    @BindView(R.id.advert_webview)
    WebView mWebView;
    private String advertLink;

    @Override
    protected void onPreInit(Bundle savedInstanceState) {
        super.onPreInit(savedInstanceState);
        advertLink = getIntent().getStringExtra("advert_Link");
    }

    /**
     * Exposed to page JavaScript under the name ireaderNative, so WebView calls it on a background
     * thread rather than the main thread. The string it receives is passed on unchanged as the
     * extra_bookId extra of BookDetailActivity.
     */
    @JavascriptInterface
    public void bookDetail(String json) {
        Logger.info(TAG, json);
        Intent intent = new Intent(this, BookDetailActivity.class);
        intent.putExtra("extra_bookId", json);
        startActivity(intent);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_advert_link;
    }

    @Override
    protected void initView() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.addJavascriptInterface(this, "ireaderNative");
        // Remote debugging of the WebView contents is turned on only for debuggable builds on API
        // 19 and above, where this static method exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showContent();
                String title = view.getTitle();
                // The mWebView null check skips the title update if onRelease has already
                // destroyed and cleared the view.
                if (!TextUtils.isEmpty(title) && mWebView != null) {
                    setToolbarTitle(title);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showLoadingStatus();
            }
        });
        // With no advert_Link extra nothing is loaded, so neither page callback ever fires.
        if (!TextUtils.isEmpty(advertLink)) {
            mWebView.loadUrl(advertLink);
        }
    }

    @Override
    protected void onRelease() {
        if (mWebView != null) {
            mWebView.clearCache(true);
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }
    }
}
