/*
 * Tests the News RSS section of the home screen against the local back end, whose news feed has
 * four entries. The static helpers openNews, goOffline, shown, text and visible are shared with
 * the other screen tests; openNews starts the server, installs the app and waits until the feed
 * list holds four rows. Several tests edit the Entity and FeedEntity tables directly through
 * DatabaseManager to set up stored state, then check what the screen or the database shows after a
 * refresh or a restart.
 */
package com.cyvotia.app418621.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app418621.AppHost;
import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.config.ModuleConfig;
import com.cyvotia.app418621.db.DatabaseManager;
import com.cyvotia.app418621.feed.components.Entity;
import com.cyvotia.app418621.util.DateFormats;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The RSS section of the home screen against the back end's stand-in (its News feed, news.xml):
 * list rows, offline opening, refresh, drawer and Back, and feeds that can't be read.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedSectionTest {

	/**
	 * Base URL of the local back end; entry and feed URLs in the database are built on it.
	 */
	private static final String HOST = "http://127.0.0.1:18621";

	@After
	public void tearDown() throws Exception {
		AppHost.reset();
	}

	static MainActivity openNews() throws Exception {
		AppHost.startServer();
		AppHost.install();
		MainActivity main = (MainActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		ListView list = (ListView) main.findViewById(R.id.feedview);
		// 4 is the number of entries in the News feed; the test fails if the list has not filled
		// within 8 s.
		assertTrue(AppHost.waitFor(() -> list.getCount() == 4, 8000));
		return main;
	}

	static void goOffline(Context context) {
		// A null active network is what NetworkUtils.isConnected reads as offline.
		Shadows.shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	static View shown(MainActivity main) {
		ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.main_content_flipper);
		// The section content on screen is whichever child of the main flipper is current: feed
		// list, album grid or error view.
		return flipper.getCurrentView();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	static boolean visible(View row, int id) {
		// A row not yet laid out counts as not visible rather than failing the test.
		return row != null && row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private static String titles(AdapterView<?> list) {
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < list.getCount(); i++) {
			// Each title is followed by ';' in list order, for example "A;B;" for two rows.
			titles.append(((Entity) list.getItemAtPosition(i)).getTitle()).append(';');
		}
		return titles.toString();
	}

	private static long count(Context context, String where, String... args) {
		// Counts Entity rows matching the where clause, its ? placeholders filled from args in
		// order.
		return DatabaseUtils.queryNumEntries(DatabaseManager.getInstance().getHelper(context).getReadableDatabase(), "Entity", where, args);
	}

	@Test
	public void newsRowsShowTheFeedsFieldsIconsAndThumbnails() throws Exception {
		MainActivity main = openNews();
		ListView list = (ListView) main.findViewById(R.id.feedview);
		assertEquals(list, shown(main));
		// Thumbnails arrive after the rows, so the first two rows' icons are awaited before the
		// rows are read.
		assertTrue(AppHost.waitFor(() -> visible(list.getChildAt(0), R.id.entryIcon) && visible(list.getChildAt(1), R.id.entryIcon), 8000));

		View concert = list.getChildAt(0);
		assertEquals("Harbour concert tonight", text(concert, R.id.entryTitle));
		assertEquals("The town band plays at the harbour at eight.", text(concert, R.id.entryDescription));
		assertEquals("Ann Lee", text(concert, R.id.authorName));
		// The date is shown with the app's dateTimeFormat in the device's time zone, so the
		// expected text is formatted the same way.
		assertEquals(DateFormats.dateTimeFormat.format(new Date(1797357600000L)), text(concert, R.id.pubDate));
		assertTrue(visible(concert, R.id.entryAudioIcon) && visible(concert, R.id.entryGeoIcon));
		assertFalse(visible(concert, R.id.entryMovieIcon));

		View film = list.getChildAt(1);
		// The author text is shown exactly as the feed gives it.
		assertEquals("desk@example.com (News Desk)", text(film, R.id.authorName));
		assertTrue(visible(film, R.id.entryMovieIcon));
		assertFalse(visible(film, R.id.entryAudioIcon) || visible(film, R.id.entryGeoIcon));

		View market = list.getChildAt(2);
		assertEquals("Market square", text(market, R.id.entryTitle));
		assertTrue(visible(market, R.id.entryGeoIcon));
		// The third entry has no thumbnail and no author, so both views are hidden.
		assertFalse(visible(market, R.id.entryIcon) || visible(market, R.id.authorName));
	}

	@Test
	public void offlineAStoredFeedOpensFromTheDatabaseAndAnUnstoredOneShowsNoConnection() throws Exception {
		MainActivity main = openNews();
		goOffline(main);
		ListView sections = (ListView) main.findViewById(R.id.section_list);

		// Section 1 was never stored, so offline it can only show the error view.
		sections.performItemClick(null, 1, 1);
		assertTrue(AppHost.waitFor(() -> shown(main).getId() == R.id.errorview, 8000));
		assertEquals("No Internet Connection", text(main.findViewById(R.id.errorview), R.id.error_text));

		// Section 0 was stored when openNews loaded it, so offline it opens from the database in
		// the feed's order.
		sections.performItemClick(null, 0, 0);
		ListView list = (ListView) main.findViewById(R.id.feedview);
		assertTrue(AppHost.waitFor(() -> shown(main) == list, 8000));
		assertEquals("Harbour concert tonight;Bridge works film;Market square;Regatta highlights;", titles(list));
	}

	@Test
	public void refreshAddsEntriesNewInTheFeedAndMarksGoneOnesRead() throws Exception {
		MainActivity main = openNews();
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper(main).getWritableDatabase();
		String market = HOST + "/news/market.html";
		String old = HOST + "/news/old.html";
		// Makes the stored feed differ from the server: the market entry is removed, and an unread
		// "Old news" entry that the server does not list is linked to the news feed.
		db.execSQL("DELETE FROM FeedEntity WHERE entity_id=?", new Object[] { market });
		db.execSQL("DELETE FROM Entity WHERE url=?", new Object[] { market });
		db.execSQL("INSERT INTO Entity (url, title, content, status) VALUES (?, 'Old news', '', 0)", new Object[] { old });
		// The link row takes the feed's id by looking the feed up by its URL.
		db.execSQL("INSERT INTO FeedEntity (feed_id, entity_id) SELECT id, ? FROM Feed WHERE url=?", new Object[] { old, HOST + "/feeds/news.xml" });
		ListView list = (ListView) main.findViewById(R.id.feedview);
		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 0, 0);
		// Reopening the section reads the edited database, so Old news shows.
		assertTrue(AppHost.waitFor(() -> titles(list).contains("Old news"), 8000));

		Shadows.shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		// After refresh the list matches the server again: market is back and Old news no longer
		// shows.
		assertTrue(AppHost.waitFor(() -> titles(list).equals("Harbour concert tonight;Bridge works film;Market square;Regatta highlights;"), 8000));
		// The entry the server no longer lists is kept in the table with status 1.
		assertEquals(1, count(main, "url=? AND status=1", old));

		goOffline(main);
		// Offline, refresh shows a dialog instead of loading.
		Shadows.shadowOf(main).clickMenuItem(R.id.mnu_refresh);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("No Internet Connection", Shadows.shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void touchingTheRefreshIconRefreshes() throws Exception {
		MainActivity main = openNews();
		// A real touch through the window rather than performClick, so the icon's own touch
		// handling is exercised.
		AppHost.tap(main, main.findViewById(R.id.slider_refresh));

		// Right after the tap the spinner replaces the icon; the spinner hides again when the
		// refresh finishes.
		assertEquals(View.VISIBLE, main.findViewById(R.id.slider_progress).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.slider_refresh).getVisibility());
		assertTrue(AppHost.waitFor(() -> main.findViewById(R.id.slider_progress).getVisibility() == View.GONE, 8000));
	}

	@Test
	public void aFingerTapOnAFeedRowOpensItsEntry() throws Exception {
		MainActivity main = openNews();
		ListView list = (ListView) main.findViewById(R.id.feedview);
		AppHost.tap(main, list.getChildAt(2));
		// Advances the main looper clock by one second so delayed click handling runs.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

		Activity entry = AppHost.follow();
		assertEquals(WebViewActivity.class, entry.getClass());
		// Row 2 is the market entry.
		assertEquals(HOST + "/news/market.html", entry.getIntent().getStringExtra("entry_url"));
	}

	@Test
	public void readEntriesBeyondMaxEntriesArePurgedWhenTheDatabaseStarts() throws Exception {
		MainActivity main = openNews();
		SQLiteDatabase db = DatabaseManager.getInstance().getHelper(main).getWritableDatabase();
		// 103 read entries, three more than the 100 that survive the database start; the four
		// unread feed entries must not be purged.
		for (int i = 0; i < 103; i++) {
			db.execSQL("INSERT INTO Entity (url, content, status) VALUES (?, '', 1)", new Object[] { HOST + "/read/" + i });
		}
		// Purging happens when the database starts, hence a reset followed by openNews.
		AppHost.reset();

		MainActivity next = openNews();
		assertTrue(AppHost.waitFor(() -> count(next, "status=1") == 100, 8000));
		assertEquals(4, count(next, "status=0"));
	}

	@Test
	public void aSectionChosenInTheDrawerIsLeftWithBackAndBackWithNoHistoryLeaves() throws Exception {
		MainActivity main = openNews();
		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
		AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.albumview);
		assertTrue(AppHost.waitFor(() -> shown(main) == grid && grid.getCount() == 2, 8000));

		// The first Back returns to the previous section and its title; the second, with no
		// history left, finishes the activity.
		main.onBackPressed();
		ListView list = (ListView) main.findViewById(R.id.feedview);
		assertTrue(AppHost.waitFor(() -> shown(main) == list, 8000));
		assertEquals("News", text(main.getWindow().getDecorView(), R.id.slider_text));
		assertFalse(main.isFinishing());

		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void aRecycledSectionRowDropsTheIconOfItsLastSection() throws Exception {
		MainActivity main = openNews();
		ListView sections = (ListView) main.findViewById(R.id.section_list);
		((ModuleConfig) sections.getItemAtPosition(1)).setIcon("missing.png");
		// Section 1 was given an icon file that does not exist; row 0 is built first so it holds
		// section 0's icon.
		View row = sections.getAdapter().getView(0, null, sections);
		ImageView icon = (ImageView) row.findViewById(R.id.sectionIcon);
		assertNotNull(icon.getDrawable());
		// Rebinding the same row to section 1 must clear section 0's icon instead of keeping it
		// when the new icon fails to load.
		sections.getAdapter().getView(1, row, sections);
		assertNull(icon.getDrawable());
	}

	@Test
	public void aFeedThatIsMissingOrNotXmlEndsInTheErrorViewWithItsMessage() throws Exception {
		MainActivity main = openNews();
		View error = main.findViewById(R.id.errorview);

		// Opens a URL into the feed view through the router; a missing feed gives its own message
		// and the title "Aw Snap!".
		ComponentManager.getInstance().getRouter().openLink(main, HOST + "/feeds/missing.xml", "Missing", R.id.feedview);
		assertTrue(AppHost.waitFor(() -> shown(main) == error, 8000));
		assertEquals("Content not found.", text(error, R.id.error_text));
		assertEquals("Aw Snap!", text(main.getWindow().getDecorView(), R.id.slider_text));

		// An image fetched as a feed cannot be parsed and gives a different message.
		ComponentManager.getInstance().getRouter().openLink(main, HOST + "/images/boat.png", "Not XML", R.id.feedview);
		assertTrue(AppHost.waitFor(() -> shown(main) == error, 8000));
		assertEquals("Content could not be read.", text(error, R.id.error_text));
	}
}
