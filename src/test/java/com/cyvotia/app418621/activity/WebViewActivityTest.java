/*
 * Tests the feed entry page, and provides static helpers used by the map and video tests:
 * startHome, openEntry, page, html, followLink, installBrowser and nextStarted. The served feed's
 * rows are a concert page (0), a bridge video (1), a map-only market square (2) and a YouTube
 * regatta (3). Each row takes a different path: rendered HTML, a straight jump to the map, or an
 * outside viewer. Links in the page are tested by calling the WebViewClient directly.
 */
package com.cyvotia.app418621.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.cyvotia.app418621.AppHost;
import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.config.ModuleConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

	/**
	 * The news feed's URL is also its module's key in the config's modules map.
	 */
	static final String NEWS = "http://127.0.0.1:18621/feeds/news.xml";

	@After
	public void tearDown() throws Exception {
		AppHost.reset();
	}

	/**
	 * starts the home screen as the app does and waits for the feed's rows
	 */
	static ListView startHome(int rows) throws Exception {
		// Starts the server and installs the app on every call, so callers need no setUp. It waits
		// until at least the requested number of rows has loaded.
		AppHost.startServer();
		AppHost.install();
		Activity main = AppHost.start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		ListView feed = (ListView) main.findViewById(R.id.feedview);
		assertTrue(AppHost.waitFor(() -> feed.getCount() >= rows, 8000));
		return feed;
	}

	/**
	 * taps the row of the home screen's feed and returns the screen that it opened
	 */
	static Activity openEntry(int row) throws Exception {
		// Rows are zero-based, so opening row 2 needs 3 loaded rows; the null view and id 0 are
		// enough for the feed's click handling.
		startHome(row + 1).performItemClick(null, row, 0);
		Activity screen = AppHost.follow();
		// The condition never holds, so the call just waits a fixed 100 ms before the screen is
		// returned.
		AppHost.waitFor(() -> false, 100);
		return screen;
	}

	static WebView page(Activity activity) {
		return (WebView) activity.findViewById(R.id.feed_entry_webview);
	}

	static String html(Activity activity) {
		// Gives the HTML that was last passed to loadDataWithBaseURL. The tests below treat a null
		// last load as a page that never rendered.
		return Shadows.shadowOf(page(activity)).getLastLoadDataWithBaseURL().data;
	}

	static void followLink(Activity activity, String url) {
		WebViewClient client = Shadows.shadowOf(page(activity)).getWebViewClient();
		// shouldOverrideUrlLoading must return true, meaning the activity handled the URL itself.
		// Idling the main looper then runs the work it posted, such as starting another screen or
		// showing a dialog.
		assertTrue(client.shouldOverrideUrlLoading(page(activity), url));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * installs an app that views http links, as a device's browser
	 */
	static void installBrowser() throws Exception {
		ShadowPackageManager pm = Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
		// Without this, nothing resolves an http VIEW intent. pageLinksOpenVideoMapOrOutside
		// relies on that to get the error dialog first.
		pm.addActivityIfNotPresent(browser);
		IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("http");
		pm.addIntentFilterForActivity(browser, filter);
	}

	static Intent nextStarted() {
		// Taking the next started intent also removes it from the queue. It returns null when
		// nothing was started.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void feedRowShowsEntryPageAndBackGoesHome() throws Exception {
		ListView feed = startHome(1);
		ModuleConfig module = (ModuleConfig) ComponentManager.getInstance().getPreferences().getConfig().getModules().get(NEWS);
		// The snippets are set before the tap so that the page is built with them. The finally
		// block clears them, because the config is shared through the ComponentManager instance
		// and would otherwise carry over into later tests.
		module.setCssSnippet("<style>#snippet{}</style>");
		module.setJsSnippet("<script>var snippet;</script>");
		Activity web;
		try {
			feed.performItemClick(null, 0, 0);
			web = AppHost.follow();
		}
		finally {
			module.setCssSnippet("");
			module.setJsSnippet("");
		}

		assertEquals(WebViewActivity.class, web.getClass());
		assertEquals(NEWS, web.getIntent().getStringExtra("url"));
		assertEquals("http://127.0.0.1:18621/news/concert.html", web.getIntent().getStringExtra("entry_url"));
		String html = html(web);
		String colour = ComponentManager.getInstance().getPreferences().getConfig().getHeader().getColorString();
		// The title style takes its colour from the config header's colour string.
		assertTrue(html, html.contains("#cyvotia-header-title {font-size:16pt;color:" + colour + "}"));
		assertTrue(html, html.contains(".UIButton-audio"));
		assertTrue(html, html.contains("<style>#snippet{}</style><script>var snippet;</script>"));
		assertTrue(html, html.contains("<p id='cyvotia-header-title'>Harbour concert tonight</p>"));
		assertTrue(html, html.contains("<p id='cyvotia-header-author'>Ann Lee</p>"));
		assertTrue(html, html.contains("<p id='cyvotia-header-date'>"));
		assertTrue(html, html.contains("playaudio://") && html.contains(">Play Audio<"));
		assertTrue(html, html.contains("showmap://") && html.contains(">Show Map<"));
		assertFalse(html, html.contains("playvideo://"));
		assertTrue(html, html.contains("<b>harbour</b>"));

		// Back explicitly starts MainActivity as well as finishing this screen.
		web.onBackPressed();
		assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
		assertTrue(web.isFinishing());
	}

	@Test
	public void entryWithOnlyGeoPointGoesStraightToMap() throws Exception {
		Activity web = openEntry(2);

		// The entry with only a geo point never renders HTML; it starts the map for a result
		// straight away.
		assertNull(Shadows.shadowOf(page(web)).getLastLoadDataWithBaseURL());
		Intent map = Shadows.shadowOf(web).getNextStartedActivityForResult().intent;
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("54.6", map.getStringExtra("lat"));
		assertEquals("-3.2", map.getStringExtra("long"));
		assertEquals("Market square", map.getStringExtra("caption"));
		// coming back from the map closes the entry too
		Shadows.shadowOf(web).receiveResult(map, Activity.RESULT_CANCELED, null);
		assertTrue(web.isFinishing());
	}

	@Test
	public void youTubeEntryGoesToOutsideViewer() throws Exception {
		installBrowser();
		Activity web = openEntry(3);

		assertNull(Shadows.shadowOf(page(web)).getLastLoadDataWithBaseURL());
		// The YouTube link leaves the app through a VIEW intent, which is why a browser is
		// installed first.
		Intent viewer = Shadows.shadowOf(web).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("http://www.youtube.com/watch?v=regatta", viewer.getDataString());
	}

	@Test
	public void menuOpensLinkOutsideAndSharesThroughChooser() throws Exception {
		installBrowser();
		Activity web = openEntry(0);

		assertTrue(Shadows.shadowOf(web).clickMenuItem(R.id.mnu_link));
		Intent link = nextStarted();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals("http://127.0.0.1:18621/news/concert.html", link.getDataString());

		assertTrue(Shadows.shadowOf(web).clickMenuItem(R.id.mnu_share));
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String app = ComponentManager.getInstance().getPreferences().getConfig().getDisplayName();
		// The share text is built from share_content using the title, the link and the config's
		// display name.
		assertEquals(web.getString(R.string.share_content, "Harbour concert tonight",
				"http://127.0.0.1:18621/news/concert.html", app), send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("Harbour concert tonight", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void menuItemsAreDisabledOnlyWithoutLink() throws Exception {
		WebViewActivity web = (WebViewActivity) openEntry(0);

		// A new menu is built each time because onCreateOptionsMenu sets the items' enabled state
		// from the entry's link at that moment.
		Menu menu = new RoboMenu(web);
		web.onCreateOptionsMenu(menu);
		assertTrue(menu.findItem(R.id.mnu_link).isEnabled());
		assertTrue(menu.findItem(R.id.mnu_share).isEnabled());

		web.entry.setLink(null);
		menu = new RoboMenu(web);
		web.onCreateOptionsMenu(menu);
		assertFalse(menu.findItem(R.id.mnu_link).isEnabled());
		assertFalse(menu.findItem(R.id.mnu_share).isEnabled());
	}

	@Test
	public void pageLinksOpenVideoMapOrOutside() throws Exception {
		Activity web = openEntry(1);
		String html = html(web);
		assertTrue(html, html.contains("playvideo://") && html.contains(">Play Video<"));
		assertFalse(html, html.contains("playaudio://") || html.contains("showmap://"));

		followLink(web, "playvideo://this-does-not-matter");
		Intent video = nextStarted();
		assertEquals(VideoViewActivityNew.class.getName(), video.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18621/media/bridge.mp4", video.getStringExtra("url"));

		// The upper-case scheme is still sent to the map, so scheme matching ignores case.
		followLink(web, "SHOWMAP://this-does-not-matter");
		Intent map = nextStarted();
		assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("Bridge works film", map.getStringExtra("caption"));

		// nothing on the device opens the link: the error dialog
		followLink(web, "http://example.org/more");
		// No browser is installed yet, so no intent is started and the link error dialog is shown
		// instead.
		assertNull(nextStarted());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(web.getString(R.string.url_link_error_message), Shadows.shadowOf(dialog).getMessage().toString());

		installBrowser();
		followLink(web, "http://example.org/more");
		Intent outside = nextStarted();
		assertEquals(Intent.ACTION_VIEW, outside.getAction());
		assertEquals("http://example.org/more", outside.getDataString());
	}
}
