/*
 * Sends log messages to Android's logcat under one fixed tag, with each severity gated by a
 * threshold on the level field: debug 1, info 2, warn 3, error 4.
 */
package com.cyvotia.app418621.logging;

import android.util.Log;

public final class LogcatLogger extends Logger {
	// Lower values let more messages through; 1 logs everything
	private int level = 1;
	
	@Override
	public final boolean isDebugEnabled() {
		// Reports true exactly when debug itself would write, so callers can skip building costly
		// debug strings.
		return level <= 1;
	}
	
	@Override
	public final void debug(String message) {
		if(level <= 1)
			Log.d("Launchpad", message);
	}

	@Override
	public final void error(String message) {
		if(level <= 4)
			Log.e("Launchpad", message);
	}

	@Override
	public final void error(String message, Throwable t) {
		if(level <= 4)
			Log.e("Launchpad", message, t);
	}

	@Override
	public final void info(String message) {
		if(level <= 2)
			Log.i("Launchpad", message);
	}

	@Override
	public final void warn(String message) {
		if(level <= 3)
			Log.w("Launchpad", message);
	}

	@Override
	public final void warn(String message, Throwable t) {
		if(level <= 3)
			Log.w("Launchpad", message, t);
	}
	
	public final void reset() {
		level = 1;
	}
}
