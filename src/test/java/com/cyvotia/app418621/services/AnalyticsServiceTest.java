package com.cyvotia.app418621.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.crittercism.app.Crittercism;
import com.cyvotia.app418621.AppHost;
import com.cyvotia.app418621.activity.MainActivity;
import com.cyvotia.app418621.config.AppProperties;
import com.cyvotia.app418621.error.ErrorLog;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsServiceTest {

	@Before
	public void setUp() throws Exception {
		clearStandIns();
		AppHost.startServer();
		AppHost.install();
	}

	@After
	public void tearDown() throws Exception {
		settings().setProperty("flurry.enabled", "true");
		AppHost.reset();
		clearStandIns();
	}

	/** the stand-ins keep what every screen of earlier tests gave them */
	private static void clearStandIns() {
		FlurryAgent.errors.clear();
		FlurryAgent.apiKey = null;
		FlurryAgent.sessionsStarted = 0;
		FlurryAgent.sessionsEnded = 0;
		Crittercism.appId = null;
		Crittercism.key = null;
		Crittercism.secret = null;
	}

	private static Properties settings() throws Exception {
		AppProperties.getInstance().load(RuntimeEnvironment.getApplication());
		return ReflectionHelpers.getField(AppProperties.getInstance(), "properties");
	}

	/** @return the error that the analytics stand-in recorded with this message, or null */
	private static String[] errorLogged(String message) {
		for (String[] error : new ArrayList<String[]>(FlurryAgent.errors)) {
			if (message.equals(error[0])) {
				return error;
			}
		}
		return null;
	}

	private static ActivityController<MainActivity> home() {
		return Robolectric.buildActivity(MainActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
	}

	@Test
	public void crashReporterStartsAndErrorsReachAnalyticsOnlyDuringTheSession() throws Exception {
		ActivityController<MainActivity> home = home();
		assertEquals("test-crittercism-id", Crittercism.appId);
		assertEquals("test-crittercism-key", Crittercism.key);
		assertEquals("test-crittercism-secret", Crittercism.secret);
		assertEquals("test-flurry-id", FlurryAgent.apiKey);
		assertEquals(1, FlurryAgent.sessionsStarted);

		ErrorLog.logError(new IllegalStateException("broken"));
		assertEquals("IllegalStateException", errorLogged("broken")[2]);

		home.pause().stop();
		assertEquals(1, FlurryAgent.sessionsEnded);
		ErrorLog.logError(new IllegalStateException("after the session"));
		assertNull(errorLogged("after the session"));
	}

	@Test
	public void noSessionAndNoErrorsWhenAnalyticsIsOff() throws Exception {
		settings().setProperty("flurry.enabled", "false");
		home();
		ErrorLog.logError(new IllegalStateException("broken"));
		assertEquals(0, FlurryAgent.sessionsStarted);
		assertEquals(0, FlurryAgent.errors.size());
	}
}
