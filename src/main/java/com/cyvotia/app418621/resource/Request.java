/*
 * Anything ResourceLoader can load; only its URL is read for downloading.
 */
package com.cyvotia.app418621.resource;

public interface Request {
    String getUrl();
}
