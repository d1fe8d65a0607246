/*
 * Receives a URL that a WebView client has routed for handling.
 */
package com.cyvotia.app418621.web;

public interface UrlCallback {

    void handle(final String url);
}
