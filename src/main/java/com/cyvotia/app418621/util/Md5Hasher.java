/*
 * Hashes strings to 32-character lowercase hexadecimal MD5 using one shared MessageDigest. If MD5
 * cannot be obtained, the input is returned unchanged.
 */
package com.cyvotia.app418621.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app418621.error.ErrorLog;

/**
 * Utility class to hash content using MD5.
 */
public final class Md5Hasher {

	/**
	 * The hash digest utility class.
	 */
	private static MessageDigest digest = null;

	static {
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException ex) {
			ErrorLog.logError(ex);
		}
	}

	/**
	 * Generates an MD5 hash.
	 *
	 * @param input the string to hash
	 * @return the MD5 hash of the string, or the original string
	 */
	public static String hash(final String input) {
		String out = input;
		try {
			if (digest == null) {
				digest = MessageDigest.getInstance("MD5");
			}
			byte[] result = digest.digest(input.getBytes());
			// BigInteger with signum 1 reads the digest as a positive number, but toString(16)
			// drops leading zeros. A digest starting with bytes 00 1f gives only 30 digits, so two
			// zeros are added back.
			final String hex = new BigInteger(1, result).toString(16);
			StringBuilder hexStr = new StringBuilder(hex);
			while (hexStr.length() < 32) {
				hexStr.insert(0, '0');
			}
			out = hexStr.toString();
		} catch (NoSuchAlgorithmException ex) {
			ErrorLog.logError(ex);
		}
		return out;
	}
}
