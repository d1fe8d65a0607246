/*
 * Produces the lowercase hexadecimal MD5 digest of a string, always 32 characters on success. It
 * returns an empty string if the MD5 algorithm cannot be obtained.
 */
package com.cyvotia.app418621.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app418621.error.ErrorLog;

/**
 * Utility to generate an MD5 hash.
 */
public final class HexMd5 {

	/**
	 * Converts a string to an MD5 hash string.
	 *
	 * @param input the string to digest
	 * @return a hexadecimal MD5 digestion of the string, or an empty string if MD5 is unavailable
	 */
	public static final String md5Hex(final String input) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			// getBytes uses the platform default charset, so non-ASCII input can hash differently
			// on platforms with another default.
			byte[] array = md.digest(input.getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : array) {
				// Masking with 0xFF turns the signed byte into 0 to 255. One-digit results are
				// zero-padded, so byte 0x0A becomes "0a", keeping two characters per byte.
				String val = Integer.toHexString(b & 0xFF);
				if (val.length() == 1) {
					sb.append("0");
				}
				sb.append(val);
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException ex) {
			ErrorLog.logError(ex);
		}
		return "";
	}
}
