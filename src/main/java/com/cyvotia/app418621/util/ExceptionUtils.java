/*
 * Renders a Throwable's full stack trace as a String for logging.
 */
package com.cyvotia.app418621.util;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;

/**
 * Utility class to print an exception's stack trace to a string.
 */
public final class ExceptionUtils {

	/**
	 * Gets the stack trace of a <code>Throwable</code> as a <code>String</code>.
	 *
	 * @param t the exception to get the trace of
	 * @return	the stack trace, or the exception message if the trace could not be flushed
	 */
	public static final String getStackTraceString(final Throwable t) {
		// Starts as the message, which may be null, so that value is returned if flushing the
		// writer throws.
		String out = t.getMessage();
		Writer writer = new StringWriter();
		// The PrintWriter is created with autoflush on. The flush calls below are needed because
		// Writer.flush declares IOException, and that is also why the catch exists.
		PrintWriter printWriter = new PrintWriter(writer, true);
		t.printStackTrace(printWriter);
		try {
			printWriter.flush();
			writer.flush();
			out = writer.toString();
		} catch (IOException cannotFlush) {
		}
		return out;
	}
}
