/*
 * Tests the ad banner on the home and entry screens for each adType the config can name. setUp
 * starts the local back end, installs the app and starts the preferences component; each test then
 * writes adType into the loaded config by reflection before MainActivity is created, so the new
 * screen reads it. AppProperties.getInstance() is shared state, so tearDown sets ads.enabled back
 * to true before resetting the app, or one test's change would carry into the next.
 */
package com.cyvotia.app418621.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app418621.AppHost;
import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.config.AppProperties;
import com.millennialmedia.android.MMAdView;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdBannerTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		AppHost.startServer();
		AppHost.install();
		// the settings, as SplashActivity starts them before the home screen
		ComponentManager.getInstance().getPreferences().start(app);
	}

	@After
	public void tearDown() throws Exception {
		settings().setProperty("ads.enabled", "true");
		AppHost.reset();
	}

	private static Properties settings() {
		// Reflection returns the singleton's own Properties object, so setProperty on it changes
		// what the app reads.
		return ReflectionHelpers.getField(AppProperties.getInstance(), "properties");
	}

	private MainActivity home(String adType) throws Exception {
		// adType is written into the already loaded config object, overriding the config file; it
		// must happen before the activity starts.
		ReflectionHelpers.setField(ComponentManager.getInstance().getPreferences().getConfig(), "adType", adType);
		return (MainActivity) AppHost.start(new Intent(app, MainActivity.class));
	}

	private static ViewGroup adMarker(MainActivity main) {
		return (ViewGroup) main.findViewById(R.id.ad_marker);
	}

	/** the banner's page finishes loading: the WebView tells its client, if it has one */
	private static void finishLoading(WebView banner) {
		// Robolectric's shadow remembers the client passed to setWebViewClient; with none set
		// there is no one to notify and nothing happens.
		WebViewClient client = Shadows.shadowOf(banner).getWebViewClient();
		if (client != null) {
			// Passes the last loaded URL, as a real page finish would.
			client.onPageFinished(banner, Shadows.shadowOf(banner).getLastLoadedUrl());
		}
	}

	@Test
	public void debugBannerShowsOnHomeAndEntryScreens() throws Exception {
		MainActivity main = home("debug");
		ImageView banner = (ImageView) adMarker(main).getChildAt(0);
		assertEquals(View.VISIBLE, adMarker(main).getVisibility());
		// getCreatedFromResId proves the ImageView shows the banner drawable resource itself.
		assertEquals(R.drawable.banner, Shadows.shadowOf(banner.getDrawable()).getCreatedFromResId());

		final ListView rows = (ListView) main.findViewById(R.id.feedview);
		// Rows come from the back end's feed; the wait must succeed before row 0 can be clicked to
		// open the entry screen.
		assertTrue(AppHost.waitFor(() -> rows.getCount() > 0, 8000));
		rows.performItemClick(null, 0, 0);
		// follow starts the WebViewActivity that the row click asked for, so that screen's own
		// banner can be checked.
		WebViewActivity entry = (WebViewActivity) AppHost.follow();
		ViewGroup webAdMarker = (ViewGroup) entry.findViewById(R.id.web_ad_marker);
		assertEquals(View.VISIBLE, webAdMarker.getVisibility());
		assertTrue(webAdMarker.getChildAt(0) instanceof ImageView);
	}

	@Test
	public void customBannerShowsOnceLoadedAndOpensItsLinksOutside() throws Exception {
		MainActivity main = home("custom");
		WebView banner = (WebView) main.adView;
		assertEquals("file:///android_asset/custom_ad_tag.html", Shadows.shadowOf(banner).getLastLoadedUrl());
		// The custom banner is not attached until its page has loaded; finishLoading then puts it
		// into the marker.
		assertEquals(0, adMarker(main).getChildCount());
		finishLoading(banner);
		assertSame(banner, adMarker(main).getChildAt(0));
		assertEquals(View.VISIBLE, adMarker(main).getVisibility());

		// A true result means the client handles the link itself, here by starting an ACTION_VIEW
		// intent instead of loading the link in the banner.
		assertTrue(Shadows.shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "http://127.0.0.1:18621/"));
		Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse("http://127.0.0.1:18621/"), opened.getData());
	}

	@Test
	public void customBannerLinkThatNoAppOpensIsIgnored() throws Exception {
		MainActivity main = home("custom");
		WebView banner = (WebView) main.adView;
		// With checkActivities(true), startActivity throws when no activity resolves the intent,
		// as on a device, so this market link has no handler.
		Shadows.shadowOf(app).checkActivities(true);
		// The client still claims the link and nothing starts, so the failed start did not escape
		// to the caller.
		assertTrue(Shadows.shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "market://details?id=none"));
		assertNull(Shadows.shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void millennialBannerIsTheAdViewGivenTheAdTag() throws Exception {
		MainActivity main = home("millennial");
		MMAdView banner = (MMAdView) adMarker(main).getChildAt(0);
		// The MMAdView took its apid from the config and requested exactly one ad.
		assertEquals("test-apid", ReflectionHelpers.getField(banner, "apid"));
		assertEquals(1, banner.getAdRequestCount());
	}

	@Test
	public void noBannerForAnUnknownProvider() throws Exception {
		MainActivity main = home("other");
		assertEquals(View.GONE, adMarker(main).getVisibility());
		assertEquals(0, adMarker(main).getChildCount());
	}

	@Test
	public void noBannerWhenAdsAreOff() throws Exception {
		// With ads.enabled false no banner view is made at all, even for the debug type.
		settings().setProperty("ads.enabled", "false");
		MainActivity main = home("debug");
		assertNull(main.adView);
		assertEquals(0, adMarker(main).getChildCount());
	}

	@Test
	public void sectionTapUnhooksTheBannerListener() throws Exception {
		MainActivity main = home("custom");
		WebView banner = (WebView) main.adView;
		((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);

		// Finishing the load after the tap on section 1 attaches nothing, so the tap removed the
		// banner's load listener.
		finishLoading(banner);
		assertEquals(0, adMarker(main).getChildCount());
	}

	@Test
	public void screensCloseBeforeTheirBannerHasLoaded() throws Exception {
		// Built with controllers instead of AppHost.start so that both screens can be destroyed
		// explicitly below.
		ReflectionHelpers.setField(ComponentManager.getInstance().getPreferences().getConfig(), "adType", "custom");
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
		ListView rows = (ListView) home.get().findViewById(R.id.feedview);
		assertTrue(AppHost.waitFor(() -> rows.getCount() > 0, 8000));
		rows.performItemClick(null, 0, 0);
		ActivityController<WebViewActivity> entry = Robolectric.buildActivity(WebViewActivity.class, Shadows.shadowOf(app).getNextStartedActivity()).setup();
		// The entry's custom banner has not finished loading, so it has no parent yet.
		assertNull(entry.get().adView.getParent());

		// Entry is destroyed before home; each screen's onDestroy must clear its adView even
		// though the banner never loaded.
		entry.destroy();
		home.destroy();
		assertNull(entry.get().adView);
		assertNull(home.get().adView);
	}
}
