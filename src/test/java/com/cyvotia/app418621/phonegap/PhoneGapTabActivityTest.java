package com.cyvotia.app418621.phonegap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app418621.AppHost;
import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PhoneGapTabActivityTest {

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

	private void tapSection(Activity screen, int position) {
		((ListView) screen.findViewById(R.id.section_list)).performItemClick(null, position, position);
	}

	private boolean showsAlbum() throws InterruptedException {
		final GridView album = (GridView) main.findViewById(R.id.albumview);
		return AppHost.waitFor(() -> album.isShown() && album.getCount() > 0, 8000);
	}

	@Test
	public void htmlSectionOpensWebAppScreenWhoseDrawerChoiceOpensOnHomeScreen() throws Exception {
		tapSection(main, 1);
		assertTrue(showsAlbum());
		tapSection(main, 2);
		ShadowActivity.IntentForResult opened = Shadows.shadowOf(main).getNextStartedActivityForResult();
		Activity web = AppHost.start(opened.intent);
		assertEquals("Web App", ((TextView) web.findViewById(R.id.slider_text)).getText().toString());
		ViewGroup adMarker = (ViewGroup) web.findViewById(R.id.ad_marker);
		assertEquals(View.VISIBLE, adMarker.getVisibility());
		assertTrue(adMarker.getChildAt(0) instanceof ImageView);

		// Robolectric hosts no tab content: start the page as PhoneGapActivityGroup does
		Intent group = Shadows.shadowOf(Shadows.shadowOf(((TabActivity) web).getTabHost())
				.getCurrentTabSpec()).getContentAsIntent();
		assertEquals(PhoneGapActivityGroup.class.getName(), group.getComponent().getClassName());
		Activity page = AppHost.start(new Intent(web, PhoneGapActivity.class).putExtras(group.getExtras()));
		WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("file:///android_asset/www/index.html", Shadows.shadowOf(webView).getLastLoadedUrl());

		// the first section, whose position is also Back's result code
		tapSection(web, 0);
		assertTrue(web.isFinishing());
		Shadows.shadowOf(main).receiveResult(opened.intent, Shadows.shadowOf(web).getResultCode(), Shadows.shadowOf(web).getResultIntent());
		ListView feed = (ListView) main.findViewById(R.id.feedview);
		assertTrue(AppHost.waitFor(() -> feed.isShown() && feed.getCount() > 0, 8000));
	}

	@Test
	public void backFromWebAppScreenLeavesHomeScreenAsItWas() throws Exception {
		tapSection(main, 1);
		assertTrue(showsAlbum());
		tapSection(main, 2);
		ShadowActivity.IntentForResult opened = Shadows.shadowOf(main).getNextStartedActivityForResult();
		Activity web = AppHost.start(opened.intent);

		web.onBackPressed();
		assertTrue(web.isFinishing());
		Shadows.shadowOf(main).receiveResult(opened.intent, Shadows.shadowOf(web).getResultCode(), Shadows.shadowOf(web).getResultIntent());
		assertTrue(showsAlbum());
	}

	@Test
	public void webAppScreenClosedBeforeItsBannerLoadsIsDestroyed() throws Exception {
		tapSection(main, 2);
		Intent opened = Shadows.shadowOf(main).getNextStartedActivityForResult().intent;
		ReflectionHelpers.setField(ComponentManager.getInstance().getPreferences().getConfig(), "adType", "custom");
		ActivityController<PhoneGapTabActivity> web = Robolectric.buildActivity(PhoneGapTabActivity.class, opened).setup();
		web.get().onBackPressed();
		web.pause().stop().destroy();
		assertNull(web.get().adView);
	}
}
