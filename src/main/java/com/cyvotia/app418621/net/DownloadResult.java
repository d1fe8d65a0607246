/*
 * Holds fetch's open stream, status code and content length, which is -1 when unknown.
 */
package com.cyvotia.app418621.net;

import java.io.InputStream;

public final class DownloadResult {
	public InputStream stream;
	public int status;
	public long contentLength = -1;
}
