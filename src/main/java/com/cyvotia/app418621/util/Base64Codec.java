/*
 * Static wrappers over android.util.Base64 with no state: encode and encodeToString give
 * single-line output, and decode and decodeToString accept any standard Base64 text.
 */
package com.cyvotia.app418621.util;

import android.util.Base64;

/**
 * Base64 without line wrapping, for the line-based store formats. Decoding skips line ends.
 */
public final class Base64Codec {

	private Base64Codec() {
	}

	public static byte[] encode(byte[] data) {
		return Base64.encode(data, Base64.NO_WRAP);
	}

	public static String encodeToString(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	public static byte[] decode(String data) {
		// DEFAULT tolerates whitespace such as line ends, so text wrapped by other encoders still
		// decodes; malformed input makes Base64.decode throw IllegalArgumentException.
		return Base64.decode(data, Base64.DEFAULT);
	}

	public static String decodeToString(String data) {
		// Builds the String from the decoded bytes with the platform default charset.
		return new String(decode(data));
	}
}
