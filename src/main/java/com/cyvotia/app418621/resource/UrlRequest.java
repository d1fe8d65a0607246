/*
 * A Request with a fixed URL; BitmapLoader rejects it, since that loader needs an ImageCacheRef.
 */
package com.cyvotia.app418621.resource;

public final class UrlRequest implements Request {
    private String url;

    @Override
    public String getUrl() {
        return url;
    }

    public UrlRequest(String url) {
        this.url = url;
    }
}
