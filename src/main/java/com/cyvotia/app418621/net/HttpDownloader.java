/*
 * Fetches URLs with Apache HttpClient and maps the HTTP outcome or exception to a status code. On
 * a 200 it hands on the response body stream for AbstractDownloader.download to copy. init must
 * run before fetch, because it builds the params and the connection manager that every client in
 * fetch reuses. conn is static, so the latest init of any instance replaces the manager used by
 * all instances, and release shuts down whichever manager is current.
 */
package com.cyvotia.app418621.net;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.callback.MessageListener;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.services.LoggingService;
import com.cyvotia.app418621.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpDownloader extends AbstractDownloader {

    private static ThreadSafeClientConnManager conn;
    private HttpParams params;

    public HttpDownloader(Context context) {
		super(context);
	}
    
    @Override
    public final void init(Context context) {
        params = new BasicHttpParams();
        params.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

        // Both timeouts are in milliseconds and default to 10000 when the config store has no
        // value.
        int connTimeout = ComponentManager.getInstance().getPreferences().getConfigStore().getInt("net.connection.timeout", 10 * 1000);
        int dataTimeout = ComponentManager.getInstance().getPreferences().getConfigStore().getInt("net.data.timeout", 10 * 1000);
        
        // build schemes
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        // Lets feed: URLs connect over plain sockets, defaulting to port 80 like http.
        schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
        schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // build connection manager
        conn = new ThreadSafeClientConnManager(params, schemeRegistry);
        
        // set timeouts
        HttpConnectionParams.setConnectionTimeout(params, connTimeout);
        // Setting these after the manager is built still takes effect, because fetch passes this
        // same params object to each new client.
        HttpConnectionParams.setSoTimeout(params, dataTimeout);
    }

    @Override
    public final void release(Context context) {
    	if (conn != null) conn.shutdown();
    }
    
	@Override
	public final DownloadResult fetch(String url, MessageListener listener) {
		DownloadResult result = new DownloadResult();
		try {
			// A new client is made for each call, but all of them share conn and params.
			HttpClient client = new DefaultHttpClient(conn, params);

			// A proxy is set only when the system reports a default proxy host. The params are
			// shared, so one set by an earlier fetch is removed when there is none now.
			if (!StringUtils.isEmpty(Proxy.getDefaultHost())) {
		        HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
		        LoggingService.getLogger().info("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
		        client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
			} else {
				client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
			}
			
			HttpGet get = new HttpGet(url);

			if (listener != null) listener.onMessage(context.getString(R.string.net_connecting));
			LoggingService.getLogger().debug(getClass().getSimpleName() + " Executing http get [" + url + "]");
			get.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
			// Connect and read failures surface as IOException subclasses, which the catches below
			// handle.
			HttpResponse res = client.execute(get);

			int httpResult = res.getStatusLine().getStatusCode();
			LoggingService.getLogger().debug("Got http response [" + httpResult + "]");
			
			switch (httpResult) {
				case HttpStatus.SC_OK:
					long contentLength = res.getEntity().getContentLength();
			
					// Rejects by declared length before reading the body. With the default limit
					// of 5242880, a Content-Length of 6000000 gives the size-too-large code. An
					// unknown length of -1 never exceeds a positive limit, so that body is read
					// and download's running check applies instead.
					if (contentLength > getMaxDataSize()) {
						// size too large
						result.status = 268439568;
					} else {
						// stream loaded
						result.status = 16777217;
						result.contentLength = contentLength;
						result.stream = res.getEntity().getContent();
					}
					break;
				// Gets the same not-found code as a FileNotFoundException below.
				case HttpStatus.SC_NOT_FOUND:
					// resource not found
					result.status = 268435457;
					break;
				// Every other status gets the generic failure code that FallbackDownloader also
				// assigns when the primary throws, so FallbackDownloader retries it with the
				// fallback.
				default:
					result.status = 268435712;
					break;
			}
			// A response whose stream is not handed on would keep its connection leased.
			if (result.stream == null) get.abort();
		} catch (OutOfMemoryError e) {
			// OutOfMemoryError is an Error, not an IOException, so it needs its own catch. Its
			// code is one that FallbackDownloader does not retry.
			result.status = 268435472;
			ErrorLog.logWarning("Out of memory loading image from " + url, e);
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
			// Reached only for IOExceptions not caught above; the narrower subclasses must come
			// first, or the compiler rejects them.
			ErrorLog.logWarning("Connection failure " + url, e);
			result.status = 268435473;
		}
		return result;
	}
}
