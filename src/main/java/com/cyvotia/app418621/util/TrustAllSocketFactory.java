/*
 * SSL socket factory for the Apache HTTP client. It takes its sockets from a TLS SSLContext
 * initialized with the platform's default key and trust managers instead of the truststore given
 * to the superclass. Layered sockets are also checked with the inherited hostname verifier before
 * they are returned.
 */
package com.cyvotia.app418621.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * An SSL socket factory whose sockets check server certificates against the platform's default trust store.
 */
public final class TrustAllSocketFactory extends SSLSocketFactory {
	private SSLContext sslContext = null;

	public TrustAllSocketFactory(final KeyStore truststore) throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		// The truststore goes only to the superclass; the sockets below come from sslContext.
		super(truststore);
		sslContext = SSLContext.getInstance("TLS");
		// Passing null managers and a null random source makes SSLContext use the platform
		// defaults for each.
		sslContext.init(null, null, null);
	}

	@Override
	public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose)
			throws IOException {
		SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
		try {
			// If the host name does not match, the new SSL socket is closed before the IOException
			// is rethrown, so no half-built connection is left open.
			getHostnameVerifier().verify(host, sslSocket);
		} catch (IOException ex) {
			sslSocket.close();
			throw ex;
		}
		return sslSocket;
	}

	@Override
	public Socket createSocket() throws IOException {
		// Returns an unconnected socket; no hostname check happens on this path.
		return sslContext.getSocketFactory().createSocket();
	}
}
