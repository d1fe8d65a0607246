/*
 * WebViewClient for a banner web view. It sends tapped links to other apps and reports the first
 * finished page load to a BannerLoadListener. The pageLoaded flag lets the listener fire at most
 * once per client. An error before the first finish also sets the flag, so a later finish is no
 * longer reported.
 */
package com.cyvotia.app418621.banner.web;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app418621.banner.BannerLoadListener;
import com.cyvotia.app418621.error.ErrorLog;

final class BannerWebViewClient extends WebViewClient {
  private final BannerLoadListener listener;
  private final Context context;
  private boolean pageLoaded = false;

  public BannerWebViewClient(final BannerLoadListener listener, final Context context) {
    this.listener = listener;
    this.context = context;
  }

  // links in the banner open in an external viewer
  @Override
  public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    try {
      this.context.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      // No app handles the URL; the link is logged and not followed.
      ErrorLog.logError(e);
    }
    // Returning true keeps the WebView from loading the URL itself, whether or not an app was
    // found.
    return true;
  }

  @Override
  public final void onPageFinished(final WebView view, final String url) {
    if (!this.pageLoaded) {
      this.pageLoaded = true;
      // The constructor does not check for null; WebBannerProvider only builds this client with a
      // non-null listener.
      this.listener.onLoaded();
    }
  }

  @Override
  public final void onReceivedError(final WebView view, final int errorCode,
      final String description, final String failingUrl) {
    if (!this.pageLoaded) {
      this.pageLoaded = true;
    }
  }
}
