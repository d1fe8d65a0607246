/*
 * String checks that treat null and whitespace-only text as empty. isNullString also counts the
 * literal word null as empty.
 */
package com.cyvotia.app418621.util;

/**
 * Some useful String utilities used throughout the application.
 */
public final class StringUtils {

	/**
	 * Function to determine whether a <code>String</code> is <code>null</code> or whether it consists of only white
	 * space.
	 *
	 * @param	str		the <code>String</code> to check
	 * @return	<code>true</code> if <code>str</code> is <code>null</code>, or the empty string, or contains only white
	 * 			space; <code>false</code> otherwise
	 */
	public static final boolean isEmpty(final String str) {
		// The null test runs first, so trim is never called on null.
		return (str == null || str.trim().length() == 0);
	}

	/**
	 * Function to determine whether a <code>String</code> is <code>null</code>, has the string "null" for a value, or
	 * whether it consists of only white space.
	 *
	 * @param	str		the <code>String</code> to check
	 * @return	<code>true</code> if <code>str</code> is <code>null</code>, the string "null", or contains only white
	 * 			space; <code>false</code> otherwise
	 */
	public static final boolean isNullString(final String str) {
		// isEmpty handles null before trim runs here. The comparison ignores case and surrounding
		// spaces, so " NULL " counts as a null string.
		return (isEmpty(str) ? true : str.trim().equalsIgnoreCase("null"));
	}
}
