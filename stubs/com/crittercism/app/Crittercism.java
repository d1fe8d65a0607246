// Stand-in for the Crittercism crash-reporting SDK (com.crittercism.app), not served by any registry: only the members the app calls.
package com.crittercism.app;

import android.content.Context;

/** Records the ids of the last init; reports nothing. */
public final class Crittercism {
	public static volatile String appId;
	public static volatile String key;
	public static volatile String secret;

	private Crittercism() {
	}

	public static void init(Context context, String appId, String key, String secret) {
		Crittercism.appId = appId;
		Crittercism.key = key;
		Crittercism.secret = secret;
	}
}
