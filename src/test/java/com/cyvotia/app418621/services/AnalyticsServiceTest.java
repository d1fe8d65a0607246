package com.cyvotia.app418621.services;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.a.a.e;
import com.crittercism.app.Crittercism;
import com.cyvotia.app418621.AppHost;
import com.cyvotia.app418621.activity.MainActivity;
import com.cyvotia.app418621.config.AppProperties;
import com.cyvotia.app418621.error.ErrorLog;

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
		AppHost.startServer();
		AppHost.install();
	}

	@After
	public void tearDown() throws Exception {
		settings().setProperty("flurry.enabled", "true");
		AppHost.reset();
		e.errors.clear();
		e.apiKey = null;
		e.sessionsStarted = 0;
		e.sessionsEnded = 0;
		Crittercism.appId = null;
		Crittercism.key = null;
		Crittercism.secret = null;
	}

	private static Properties settings() throws Exception {
		AppProperties.getInstance().load(RuntimeEnvironment.getApplication());
		return ReflectionHelpers.getField(AppProperties.getInstance(), "properties");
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
		assertEquals("test-flurry-id", e.apiKey);
		assertEquals(1, e.sessionsStarted);

		int before = e.errors.size();
		ErrorLog.logError(new IllegalStateException("broken"));
		assertEquals(before + 1, e.errors.size());
		String[] error = e.errors.get(before);
		assertEquals("broken", error[0]);
		assertEquals("IllegalStateException", error[2]);

		home.pause().stop();
		assertEquals(1, e.sessionsEnded);
		ErrorLog.logError(new IllegalStateException("after the session"));
		assertEquals(before + 1, e.errors.size());
	}

	@Test
	public void noSessionAndNoErrorsWhenAnalyticsIsOff() throws Exception {
		settings().setProperty("flurry.enabled", "false");
		home();
		ErrorLog.logError(new IllegalStateException("broken"));
		assertEquals(0, e.sessionsStarted);
		assertEquals(0, e.errors.size());
	}
}
