// Stand-in for the Flurry analytics agent, whose served SDK is an Android archive without onStartSession(Context, String): only the members the app calls.
package com.flurry.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Records what it is given; sends nothing. */
public final class FlurryAgent {
	/** Logged errors, each {errorId, message, errorClass}, in call order. */
	public static final List<String[]> errors = Collections.synchronizedList(new ArrayList<String[]>());
	/** API key of the last session start. */
	public static volatile String apiKey;
	public static volatile int sessionsStarted;
	public static volatile int sessionsEnded;

	private FlurryAgent() {
	}

	/** Logs an error. */
	public static void onError(String errorId, String message, String errorClass) {
		errors.add(new String[] { errorId, message, errorClass });
	}

	/** Starts a session. */
	public static synchronized void onStartSession(Context context, String apiKey) {
		FlurryAgent.apiKey = apiKey;
		sessionsStarted++;
	}

	/** Ends a session. */
	public static synchronized void onEndSession(Context context) {
		sessionsEnded++;
	}
}
