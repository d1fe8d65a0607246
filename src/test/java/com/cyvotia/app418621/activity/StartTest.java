/*
 * Tests the app's start path and its home screen against the local back end. setUp starts
 * AppHost's server and installs the app before each test, and tearDown resets AppHost afterwards.
 * The first test follows the launcher intent from the splash screen to MainActivity. The second
 * starts MainActivity directly and checks the section list and the feed.
 */
package com.cyvotia.app418621.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app418621.AppHost;
import com.cyvotia.app418621.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private Application app;

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		AppHost.install();
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		AppHost.reset();
	}

	@Test
	public void launcherShowsTheSplashThenTheHomeScreen() throws Exception {
		// The package manager's launch intent is the one the device launcher would send.
		Activity splash = AppHost.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertTrue(splash instanceof SplashActivity);
		// The splash screen starts the next screen later on, so the test polls for up to 8000 ms.
		// peekNextStartedActivity leaves the intent queued, so AppHost.follow can still take it.
		assertTrue(AppHost.waitFor(() -> org.robolectric.Shadows.shadowOf(app).peekNextStartedActivity() != null, 8000));

		Activity main = AppHost.follow();
		assertTrue(main instanceof MainActivity);
		assertTrue(splash.isFinishing());
		// the live config from the back end names the app
		assertEquals("Town News Live", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
		ListView feed = (ListView) main.findViewById(R.id.feedview);
		// The feed fills asynchronously from the served news feed, which has four entries.
		assertTrue(AppHost.waitFor(() -> feed.getCount() == 4, 8000));
	}

	@Test
	public void homeScreenShowsEverySectionAndOpensTheFirst() throws Exception {
		Activity main = AppHost.start(new Intent(app, MainActivity.class));

		ListView sections = (ListView) main.findViewById(R.id.section_list);
		assertEquals(4, sections.getAdapter().getCount());
		String[] names = { "News", "Photos", "Web App", "Contact" };
		for (int i = 0; i < names.length; i++) {
			View row = sections.getAdapter().getView(i, null, sections);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
			// A BitmapDrawable shows that an image was actually set on the section icon, not just
			// left empty.
			assertTrue(((ImageView) row.findViewById(R.id.sectionIcon)).getDrawable() instanceof BitmapDrawable);
		}

		ListView feed = (ListView) main.findViewById(R.id.feedview);
		// isShown as well as the count shows that the first section's feed was opened and made
		// visible, not only loaded.
		assertTrue(AppHost.waitFor(() -> feed.getCount() == 4 && feed.isShown(), 8000));
		assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
	}
}
