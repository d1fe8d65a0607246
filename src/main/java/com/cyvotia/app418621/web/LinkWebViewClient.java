/*
 * Routes every link a WebView tries to open to one of four callbacks chosen by URL scheme, so the
 * WebView itself loads none of them.
 */
package com.cyvotia.app418621.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class LinkWebViewClient
    extends WebViewClient {

    private UrlCallback playAudioHandler;
    private UrlCallback playVideoHandler;
    private UrlCallback showMapHandler;
    private UrlCallback defaultHandler;

    public LinkWebViewClient(final UrlCallback playAudioHandler,
            final UrlCallback playVideoHandler,
            final UrlCallback showMapHandler,
            final UrlCallback defaultHandler) {
        this.playAudioHandler = playAudioHandler;
        this.playVideoHandler = playVideoHandler;
        this.showMapHandler = showMapHandler;
        this.defaultHandler = defaultHandler;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        final String normalizedUrl = url.toLowerCase().trim();
        if (normalizedUrl.startsWith("playaudio://")) {
            this.playAudioHandler.handle(url);
        } else if (normalizedUrl.startsWith("playvideo://")) {
            this.playVideoHandler.handle(url);
        } else if (normalizedUrl.startsWith("showmap://")) {
            this.showMapHandler.handle(url);
        } else {
            this.defaultHandler.handle(url);
        }
        // Returning true tells the WebView the load is handled, including for URLs sent to the
        // default handler.
        return true;
    }

}
