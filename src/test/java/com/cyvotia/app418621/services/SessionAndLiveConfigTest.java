package com.cyvotia.app418621.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import backend.BackendServer;

import com.cyvotia.app418621.AppHost;
import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.session.SessionFileFilter;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionAndLiveConfigTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		AppHost.install();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		AppHost.startServer();
		AppHost.reset();
	}

	private File[] sessionFiles() {
		return app.getFilesDir().listFiles(new SessionFileFilter());
	}

	private static boolean senderWaits() {
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals("Session Sender") && t.getState() != Thread.State.WAITING) {
				return false;
			}
		}
		return true;
	}

	private SessionInitializer startSessions() throws Exception {
		ComponentManager.getInstance().getPreferences().start(app);
		SessionInitializer sessions = (SessionInitializer) ComponentManager.getInstance().getModule(110);
		sessions.start(app);
		return sessions;
	}

	@Test
	public void aPingThatFailsIsKeptAndSentWithTheNextStart() throws Exception {
		AppHost.stopServer();
		SessionInitializer sessions = startSessions();
		// the sender waits again once its attempt is over
		assertTrue(AppHost.waitFor(() -> sessions.sessionStore.isEmpty() && senderWaits(), 5000));
		assertEquals(1, sessionFiles().length);

		sessions.stop(app);
		BackendServer server = AppHost.startServer();
		int before = server.getPings().size();
		sessions.start(app);

		assertTrue(AppHost.waitFor(() -> sessionFiles().length == 0, 5000));
		List<Map<String, String>> pings = server.getPings().subList(before, server.getPings().size());
		assertEquals(2, pings.size());
		Map<String, String> ping = pings.get(0);
		assertEquals("true", ping.get("accepted"));
		assertEquals("418621", ping.get("app"));
		assertEquals("1", ping.get("build"));
		String md5 = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5")
				.digest(("SESSION_SECRET_SALT" + ping.get("udid") + "418621").getBytes())));
		assertEquals(md5, ping.get("k"));
	}

	@Test
	public void theLiveConfigIsUsedAndCachedAndTheAssetWhenTheServerFails() throws Exception {
		AppHost.stopServer();
		ComponentManager.getInstance().getPreferences().start(app);
		assertEquals("Town News", ComponentManager.getInstance().getPreferences().getConfig().getDisplayName());
		// the shipped config is not cached as if it were the live one
		assertFalse(new File(app.getFilesDir(), "config.json").exists());
		ComponentManager.getInstance().getPreferences().stop(app);

		AppHost.startServer();
		ComponentManager.getInstance().getPreferences().start(app);
		assertEquals("Town News Live", ComponentManager.getInstance().getPreferences().getConfig().getDisplayName());
		assertTrue(new File(app.getFilesDir(), "config.json").exists());
	}
}
