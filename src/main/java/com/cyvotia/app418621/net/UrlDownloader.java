/*
 * Fetches URLs through java.net.URLConnection with fixed timeouts and no setup, so init and
 * release do nothing. It never sets contentLength, so download reports progress in kilobytes.
 * There is no length check before reading, so only download's running maxDataSize check limits the
 * copy.
 */
package com.cyvotia.app418621.net;

import android.content.Context;

import com.cyvotia.app418621.callback.MessageListener;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.services.LoggingService;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public final class UrlDownloader extends AbstractDownloader {

	private int connectTimeout = 20 * 1000; // 20 seconds
	private int readTimeout = 20 * 1000;    // 20 seconds
	
	public UrlDownloader(Context context) {
		super(context);
	}

	@Override
	public final void init(Context context) { }

	@Override
	public final void release(Context context) { }

	@Override
	public final DownloadResult fetch(String url, MessageListener listener) {
		DownloadResult result = new DownloadResult();
		try {
			LoggingService.getLogger().info("Opening URL [" + url + "]");
			URL u = new URL(url);
			URLConnection connection = u.openConnection();
			connection.setConnectTimeout(connectTimeout);
			connection.setReadTimeout(readTimeout);
			// getInputStream opens the connection; for an HTTP URL, a 404 surfaces here as
			// FileNotFoundException.
			result.stream = connection.getInputStream();
			result.status = 16777217;
		} catch (MalformedURLException e) {
			ErrorLog.logWarning("Invalid URL " + url, e);
			result.status = 268439553;
		} catch (ConnectTimeoutException e) {
			ErrorLog.logWarning("Connection timeout " + url, e);
			result.status = 268439552;
		} catch (FileNotFoundException e) {
			ErrorLog.logWarning("Resource not found " + url, e);
			result.status = 268435457;
		} catch (IOException e) {
			ErrorLog.logWarning("Connection failure " + url, e);
			// Other IOExceptions, including read timeouts, get the connection-failure code.
			result.status = 268435473;
		}
		return result;
	}
}
