/*
 * Parses an entire input stream as one JSON object.
 */
package com.cyvotia.app418621.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Utilities to retrieve JSON data.
 */
public final class JsonUtils {

	/**
	 * Generates a JSON object from the specified input stream.  Presumes the input stream is a UTF-8 encoded text
	 * stream.
	 *
	 * @param in the input stream to read
	 * @return a JSON object representing the stream's data
	 * @throws IOException if an error occurs reading the stream
	 * @throws JSONException if the stream is not well-formed JSON
	 */
	public static JSONObject readJson(final InputStream in) throws IOException, JSONException {
		// readText joins lines with newline characters and does not close the stream. A null
		// stream yields an empty string, which JSONObject rejects with a JSONException.
		return new JSONObject(StreamUtils.readText(in, "UTF-8"));
	}
}
