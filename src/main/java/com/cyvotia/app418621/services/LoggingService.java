package com.cyvotia.app418621.services;

import android.content.Context;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.logging.LogcatLogger;
import com.cyvotia.app418621.logging.Logger;

/**
 * Service for handling all logging operations across the app.
 */
public final class LoggingService extends BaseService {

	/**
	 * Created with the service, so it can be used before init; init only resets it.
	 */
	private LogcatLogger logger = new LogcatLogger();

	/**
	 * @param context
	 *            the Android context this is running in
	 * @return always true
	 */
	@Override
	protected final boolean init(final Context context) {
		if (logger != null) {
			logger.reset();
		}
		return true;
	}

	/**
	 * @return the currently initiated logger that can be used in any class
	 */
	public static final Logger getLogger() {
		// Throws if the module registered under loggingKey is missing or is not a LoggingService.
		return ((LoggingService) ComponentManager.getInstance().getModule(
				ComponentManager.loggingKey)).logger;
	}
}
