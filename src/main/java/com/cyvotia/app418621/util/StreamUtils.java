/*
 * Reads whole character streams, either into one String or into an array of lines. Both methods
 * decode with the caller's named charset and split lines with BufferedReader.readLine, so "\n",
 * "\r" and "\r\n" all end a line. Each line then gets exactly one "\n" appended. Neither method
 * closes the stream.
 */
package com.cyvotia.app418621.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

/**
 * Utilities to read data from an <code>InputStream</code>.
 */
public final class StreamUtils {

	/**
	 * Reads the complete contents of an input stream as a <code>String</code>.  Note: the result will be created as a
	 * concatenation of each line with a <code>\n</code> character appended to it.  Returns an empty string for a
	 * <code>null</code> stream.  Caller is responsible for closing the input stream.
	 *
	 * @param in 			the stream to read
	 * @param charEncoding 	the name of the character encoding to use (supported values in <code>Charset</code>)
	 * @return				all of the text found in the source
	 * @throws	IOException	if the source encounters an I/O error
	 */
	public static final String readText(final InputStream in, final String charEncoding) throws IOException {

		String text = "";
		// A null stream returns an empty string. An unknown encoding name makes InputStreamReader
		// throw UnsupportedEncodingException, which is an IOException.
		if (in != null ) {
			StringBuilder sb = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(in, charEncoding));
			String line;
			while ((line = br.readLine()) != null) {
				// The last line also gets a newline, so "a\r\nb" becomes "a\nb\n" and an empty
				// stream gives "".
				sb.append(line).append("\n");
			}
			text = sb.toString();
		}
		return text;
	}

	/**
	 * Reads the complete contents of an input stream as a <code>String</code> array.  Note: the result will contain all
	 * lines in the input source including the <code>\n</code> characters.  Returns <code>null</code> for a
	 * <code>null</code> stream.  Caller is responsible for closing the input stream.
	 *
	 * @param in 			the stream to read
	 * @param charEncoding 	the name of the character encoding to use (supported values in <code>Charset</code>)
	 * @return				all of the lines found in the source
	 * @throws	IOException	if the source encounters an I/O error
	 */
	public static final String[] readLines(final InputStream in, final String charEncoding) throws IOException {

		String[] lines = null;
		// Unlike readText, a null stream returns null here, while an empty stream returns an empty
		// array.
		if (in != null ) {
			List lineList = new LinkedList();
			BufferedReader br = new BufferedReader(new InputStreamReader(in, charEncoding));
			String line;
			while ((line = br.readLine()) != null) {
				// Each element keeps its own newline, so input "x\ny" gives the elements "x\n" and
				// "y\n".
				lineList.add(line + "\n");
			}
			lines = (String[]) lineList.toArray(new String[lineList.size()]);
		}
		return lines;
	}
}
