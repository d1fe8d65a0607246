/*
 * Shared, static date formatters that callers reuse instead of building their own.
 * SimpleDateFormat instances keep mutable state, so callers that use one instance from several
 * threads must synchronize on it themselves.
 */
package com.cyvotia.app418621.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Some common date and time formatter objects for reuse.
 */
public final class DateFormats {

	/**
	 * The RFC 1123 standard date format.
	 */
	public static final DateFormat rfc1123Format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
	/**
	 * A common date format.
	 */
	public static final DateFormat dateTimeFormat = new SimpleDateFormat("dd MMM yyyy h:mm a");
	private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
	private static DateFormat shortDateFormat = new SimpleDateFormat("MM/dd h:mm a");
}
