/*
 * Static helpers for network state and HTTP, keeping nothing between calls: a connectivity check
 * and an airplane-mode check that read system services, a 2xx status test, and a factory for an
 * HttpClient whose connection manager routes http to port 80 and https to 443.
 */
package com.cyvotia.app418621.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import java.security.GeneralSecurityException;
import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

public final class NetworkUtils {

	private NetworkUtils() {
	}

	/**
	 * @return true when there is an active network and it is connected
	 */
	public static boolean isConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active, for example offline or in
		// airplane mode, hence the null check before isConnected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isAirplaneModeOn(Context context) {
		// The setting is an int flag; if it is missing the default 0 counts as off, and any
		// non-zero value counts as on.
		return Settings.System.getInt(context.getContentResolver(), Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * @return true for an HTTP status of 2xx
	 */
	public static boolean isSuccessStatus(int statusCode) {
		// Half-open range: 200 and 299 pass while 199 and 300 fail, so redirects and every 3xx
		// count as failures.
		return statusCode >= 200 && statusCode < 300;
	}

	/**
	 * A client for servers whose certificates may not be trusted: https goes through
	 * TrustAllSocketFactory.
	 */
	public static HttpClient createHttpClient() {
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// A KeyStore must be loaded before use; load(null, null) sets it up empty.
			trustStore.load(null, null);
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", new TrustAllSocketFactory(trustStore), 443));
			HttpParams params = new BasicHttpParams();
			// The thread-safe connection manager pools connections, so one returned client can
			// serve several threads; the same params object configures both the manager and the
			// client.
			return new DefaultHttpClient(new ThreadSafeClientConnManager(params, schemeRegistry), params);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
