package com.cyvotia.app418621.socialize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cyvotia.app418621.AppHost;
import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SocializeActionBarTest {

	private MainActivity main;

	@Before
	public void openHome() throws Exception {
		AppHost.startServer();
		AppHost.install();
		main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
	}

	@After
	public void tearDown() throws Exception {
		AppHost.reset();
	}

	/** waits for the rows of the list or grid, taps the first and follows to the screen it opens */
	private Activity openFirst(int listId) throws Exception {
		final AdapterView<?> rows = (AdapterView<?>) main.findViewById(listId);
		assertTrue(AppHost.waitFor(() -> rows.isShown() && rows.getCount() > 0, 8000));
		rows.performItemClick(null, 0, 0);
		return AppHost.follow();
	}

	private static View contentOf(Activity screen) {
		return ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** the text of the Socialize bar above the screen's layout */
	private static String barOf(Activity screen) {
		return ((TextView) ((ViewGroup) contentOf(screen)).getChildAt(0)).getText().toString();
	}

	@Test
	public void entryAndAlbumScreensAreWrappedByTheBarForTheirUrl() throws Exception {
		Activity entry = openFirst(R.id.feedview);
		assertEquals(entry.getIntent().getStringExtra("entry_url"), barOf(entry));

		((AdapterView<?>) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
		Activity album = openFirst(R.id.albumview);
		assertEquals(album.getIntent().getStringExtra("url"), barOf(album));
	}

	@Test
	public void aSecureUrlKeepsItsScheme() throws Exception {
		View screen = SocializeActionBar.inflateActionBar(main, R.layout.album_image_view, "https://127.0.0.1:18621/images/boat.png");
		assertEquals("https://127.0.0.1:18621/images/boat.png", ((TextView) ((ViewGroup) screen).getChildAt(0)).getText().toString());
	}

	@Test
	public void withoutSocializeTheScreenShowsThePlainLayout() throws Exception {
		ComponentManager.getInstance().getPreferences().getConfig().setSocialEnabled(false);
		((AdapterView<?>) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
		Activity album = openFirst(R.id.albumview);
		assertSame(album.findViewById(R.id.album_content_flipper), contentOf(album));
	}
}
