/*
 * Shows a banner by loading a bundled HTML asset into a WebView with JavaScript enabled.
 * createBanner builds the view. When a listener is given, loadBanner attaches a
 * BannerWebViewClient before starting the load, so the first page finish reaches that listener.
 */
package com.cyvotia.app418621.banner.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app418621.banner.BannerLoadListener;
import com.cyvotia.app418621.banner.BannerProvider;

import java.security.InvalidParameterException;

public final class WebBannerProvider implements BannerProvider {
  @Override
  public final View createBanner(final Activity activity, final View parent) {
    if (activity == null) {
      throw new InvalidParameterException();
    }
    WebView webView = new WebView(activity);
    webView.getSettings().setJavaScriptEnabled(true);
    return webView;
  }

  @Override
  public final void loadBanner(final View banner, final BannerLoadListener listener) {
    // A view that is not a WebView throws ClassCastException here, before the null check; a null
    // banner casts fine and reaches the check.
    WebView webView = (WebView) banner;
    if (webView == null) {
      throw new InvalidParameterException();
    }
    // The listener is optional; without one the BannerWebViewClient of an earlier load is removed.
    webView.setWebViewClient(listener != null
        ? new BannerWebViewClient(listener, webView.getContext()) : null);
    webView.loadUrl("file:///android_asset/custom_ad_tag.html");
  }
}
