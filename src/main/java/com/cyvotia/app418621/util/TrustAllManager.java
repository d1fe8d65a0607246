/*
 * X509TrustManager implementation whose check methods return without throwing for any certificate
 * chain or auth type.
 */
package com.cyvotia.app418621.util;

import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

/**
 * A trust manager that accepts every certificate.
 */
final class TrustAllManager implements X509TrustManager {

	private TrustAllSocketFactory factory;

	TrustAllManager(TrustAllSocketFactory factory) {
		this.factory = factory;
	}

	@Override
	public X509Certificate[] getAcceptedIssuers() {
		// Returns null rather than an array of accepted issuer certificates.
		return null;
	}

	@Override
	public void checkClientTrusted(X509Certificate[] certs, String authType) {
	}

	@Override
	public void checkServerTrusted(X509Certificate[] certs, String authType) {
	}
}
