package com.cyvotia.app418621.services;

import android.content.Context;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.util.ExceptionUtils;
import com.cyvotia.app418621.config.AppProperties;
import com.crittercism.app.Crittercism;
import com.flurry.android.FlurryAgent;

/**
 * Logs analytics functionality for the app.
 */
public final class AnalyticsService extends BaseService {

	/**
	 * Loaded lazily by getFlurryId.
	 */
	private String flurryId = null;
	private boolean sessionStarted = false;
	private static final AnalyticsService INSTANCE = new AnalyticsService();

	/**
	 * @param context
	 *            the Android context this is running in
	 * @return always true
	 */
	@Override
	protected final boolean init(final Context context) {
		// Loads the cached id; the returned value is not needed here.
		getFlurryId();
		String crittercismId = ComponentManager.getInstance().getPreferences()
				.getConfigStore().getProperty("crittercism.id");
		String crittercismKey = ComponentManager.getInstance().getPreferences()
				.getConfigStore().getProperty("crittercism.key");
		String crittercismSecret = ComponentManager.getInstance()
				.getPreferences().getConfigStore()
				.getProperty("crittercism.secret");
		// Uses the application context rather than the context passed in, so the library holds a
		// longer-lived context.
		Crittercism.init(context.getApplicationContext(), crittercismId,
				crittercismKey, crittercismSecret);
		return true;
	}

	/**
	 * Reports an exception to Flurry while a session is active.
	 * 
	 * @param exception
	 *            the exception to log
	 */
	public final void logException(final Throwable exception) {
		// Exceptions are dropped unless reporting is enabled and a session has been started.
		if (isEnabled()) {
			if (sessionStarted) {
				String errorMessage = exception.getMessage();
				// A missing message is replaced by the exception's simple class name.
				if (errorMessage == null) {
					errorMessage = exception.getClass().getSimpleName();
				}

				String stackTrace = ExceptionUtils.getStackTraceString(exception);
				// The trace is cut to its first 255 characters. For example, a 1,000-character
				// trace keeps characters 0 to 254.
				if (stackTrace != null && stackTrace.length() > 255) {
					stackTrace = stackTrace.substring(0, 255);
				}

				FlurryAgent.onError(errorMessage, stackTrace,
						exception.getClass().getSimpleName());
			}
		}
	}

	/**
	 * Notifies Flurry when a session starts.
	 * 
	 * @param context
	 *            the Android context this is running in
	 */
	@Override
	public final void onSessionStart(final Context context) {
		super.onSessionStart(context);
		// sessionStarted is set only when enabled, which gates logException and onSessionEnd.
		if (isEnabled()) {
			LoggingService.getLogger().info("Flurry start session");
			FlurryAgent.onStartSession(context, getFlurryId());
			sessionStarted = true;
		}
	}

	/**
	 * Notifies Flurry when a session ends.
	 * 
	 * @param context
	 *            the Android context this is running in
	 */
	@Override
	public final void onSessionEnd(final Context context) {
		super.onSessionEnd(context);
		if (isEnabled()) {
			// An end without a matching start is ignored.
			if (sessionStarted) {
				LoggingService.getLogger().info("Flurry end session");
				FlurryAgent.onEndSession(context);
				sessionStarted = false;
			}
		}
	}

	private final String getFlurryId() {
		// A null result is not cached, so a missing "flurry.id" is looked up again on each call.
		if (flurryId == null) {
			flurryId = ComponentManager.getInstance().getPreferences()
					.getConfigStore().getProperty("flurry.id");
		}

		return flurryId;
	}

	private static boolean isEnabled() {
		final AppProperties props = ComponentManager.getInstance()
				.getPreferences().getConfigStore();

		// Missing properties count as disabled.
		return props != null ? props.getBoolean("flurry.enabled") : false;
	}
}
