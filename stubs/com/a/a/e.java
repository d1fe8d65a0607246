// Stand-in for Flurry Analytics' obfuscated agent class com.a.a.e, not served by any registry: only the members the app calls.
package com.a.a;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records what it is given; sends nothing. */
public final class e {
	/** Logged errors, each {errorId, message, errorClass}, in call order. */
	public static final List<String[]> errors = Collections.synchronizedList(new ArrayList<String[]>());
	/** API key of the last session start. */
	public static volatile String apiKey;
	public static volatile int sessionsStarted;
	public static volatile int sessionsEnded;

	private e() {
	}

	/** Logs an error. */
	public static void a(String errorId, String message, String errorClass) {
		errors.add(new String[] { errorId, message, errorClass });
	}

	/** Starts a session. */
	public static synchronized void a(Context context, String apiKey) {
		e.apiKey = apiKey;
		sessionsStarted++;
	}

	/** Ends a session. */
	public static synchronized void a(Context context) {
		sessionsEnded++;
	}
}
