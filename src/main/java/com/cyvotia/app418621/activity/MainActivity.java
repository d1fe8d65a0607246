/*
 * Main screen of the app. onCreate starts ComponentManager and the database and applies the
 * configured header. It wires the sliding drawer, the optional ad, the album grid, the feed list
 * and the section list, then opens either the router's last entry or the configured start page.
 * Pause, resume, session start and session end are forwarded to ComponentManager and then to the
 * database, and every failure is only logged. handleMessage updates the drawer caption or passes
 * the message to the message service. refresh reloads the current url as an album or feed
 * download, and Back lets the router open a pending entry.
 */
package com.cyvotia.app418621.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.util.DialogUtils;
import com.cyvotia.app418621.util.NetworkUtils;
import com.cyvotia.app418621.util.StringUtils;
import com.cyvotia.app418621.config.AppConfig;
import com.cyvotia.app418621.config.ModuleConfig;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.feed.FeedManager;
import com.cyvotia.app418621.feed.clicks.FeedItemClickListener;
import com.cyvotia.app418621.feed.messaging.FeedMessenger;
import com.cyvotia.app418621.section.SectionItemClickListener;
import com.cyvotia.app418621.section.SectionListHelper;
import com.cyvotia.app418621.services.ContentSwitcher;
import com.cyvotia.app418621.thumbnail.click.AlbumItemClickListener;
import com.cyvotia.app418621.ui.CustomImageView;

public class MainActivity extends BaseActivity
{

	private TextView captionView;
	/**
	 * Cleared to null in onDestroy after it is detached and destroyed.
	 */
	View adView;

	// Stores the view's on-screen bounds, grown by 4 pixels on each side
	static void updateTouchBounds(CustomImageView view, Rect rect)
	{
		// getGlobalVisibleRect overwrites rect, and a negative inset grows it: 100,100,140,140
		// becomes 96,96,144,144.
		view.getGlobalVisibleRect(rect);
		rect.inset(-4, -4);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
			this.setContentView(R.layout.main);

			// ComponentManager starts before the database service; onDestroy stops them in reverse
			// order.
			ComponentManager.getInstance().start(this);
			ComponentManager.getInstance().getDatabase().start(this);

			AppConfig appConfig = ComponentManager.getInstance().getPreferences().getConfig();
			appConfig.getHeader().applyTo(this, appConfig.getDisplayName());

			LinearLayout adMarker = (LinearLayout) this.findViewById(R.id.ad_marker);

			View sliderText = this.findViewById(R.id.slider_text);
			CustomImageView sliderRefresh = (CustomImageView) this.findViewById(R.id.slider_refresh);
			SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
			// The same Rect instance goes to all four slider listeners below, so bounds stored by
			// one are visible to the others.
			final Rect refreshBounds = new Rect();

			sliderRefresh.setOnLayoutListener(new SliderLayoutListener(this, sliderRefresh, refreshBounds));
			drawer.setOnTouchListener(new SliderTouchListener(this, refreshBounds));
			drawer.setOnDrawerOpenListener(new SliderDrawerOpenListener(this, sliderRefresh, refreshBounds));
			drawer.setOnDrawerCloseListener(new SliderDrawerCloseListener(this, sliderRefresh, refreshBounds));

			// The drawer's slider_text view doubles as the caption that message 10099 updates.
			captionView = (TextView) sliderText;

			// adView stays null when ads are disabled; later code in this class checks for
			// that.
			if (ComponentManager.getInstance().getAds().isEnabled())
			{
				adView = ComponentManager.getInstance().getAds().createAdView(this, adMarker);
				AdViewAttachListener attachListener = new AdViewAttachListener(this, adMarker);
				ComponentManager.getInstance().getAds().bindAd(adView, attachListener);
			}

			GridView albumView = (GridView) findViewById(R.id.albumview);
			albumView.setOnItemClickListener(new AlbumItemClickListener(this));

			ListView feedView = (ListView) findViewById(R.id.feedview);
			feedView.setOnItemClickListener(new FeedItemClickListener(this));

			// setup the nav drawer
			SectionItemClickListener listener = new SectionItemClickListener(this, adView);
			SectionListHelper.setupSectionList(this, listener);

			// The refresh icon is swapped for the progress view before the first page opens.
			showLoadingIndicator();

			// The router's last entry takes precedence over the configured start page, here and in
			// refresh.
			if (ComponentManager.getInstance().getRouter().getLastEntry() != null)
			{
				ComponentManager.getInstance().getRouter()
				    .openLink(this, ComponentManager.getInstance().getRouter().getLastEntry());
			}
			else
			{
				ModuleConfig page =
				        ComponentManager.getInstance().getPreferences().getConfig().getPage();
				// The page type is mapped to the content view id that openLink receives.
				int viewId = ContentSwitcher.viewIdFor(page.getType());

				ComponentManager.getInstance().getRouter()
				    .openLink(this, page.getUrl(), page.getName(), viewId);
			}
		}
		catch (Exception e)
		{
			// A setup failure is only logged, so the screen keeps whatever was wired before the
			// exception.
			ErrorLog.logError(e);
		}
	}

	@Override
	protected final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
		// The caption changes only for non-empty "text"; every other code goes to the
		// MessageService.
		case 10099:
			String message = msg.getData().getString("text");
			if (!StringUtils.isEmpty(message))
			{
				captionView.setText(message);
			}
			break;
		default:
			ComponentManager.getInstance().getMessages().dispatchMessage(this, msg);
		}
	}

	@Override
	protected void onDestroy()
	{
		try
		{
			// Stop the database service first
			ComponentManager.getInstance().getDatabase().stop(this);
			ComponentManager.getInstance().stop(this);
		}
		catch (Exception e)
		{
			ErrorLog.logError(e);
		}

		// The ad is detached from its parent first; a WebView ad also gets destroy so it releases
		// its resources.
		if (adView != null)
		{
			ViewGroup parent = (ViewGroup) adView.getParent();
			if (parent != null)
			{
				parent.removeView(adView);
			}

			if (adView instanceof WebView)
			{
				((WebView) adView).destroy();
			}

			adView = null;
		}

		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		try
		{
			// If the ComponentManager hook throws, the database hook is skipped, but super.onPause
			// still runs; the other lifecycle methods below follow the same pattern.
			ComponentManager.getInstance().onPause(this);
			ComponentManager.getInstance().getDatabase().onPause(this);
		}
		catch (Exception e)
		{
			ErrorLog.logError(e);
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		try
		{
			ComponentManager.getInstance().onResume(this);
			ComponentManager.getInstance().getDatabase().onResume(this);
		}
		catch (Exception e)
		{
			ErrorLog.logError(e);
		}
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		try
		{
			ComponentManager.getInstance().onSessionStart(this);
			ComponentManager.getInstance().getDatabase().onSessionStart(this);
		}
		catch (Exception e)
		{
			ErrorLog.logError(e);
		}
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		try
		{
			ComponentManager.getInstance().onSessionEnd(this);
			ComponentManager.getInstance().getDatabase().onSessionEnd(this);
		}
		catch (Exception e)
		{
			ErrorLog.logError(e);
		}
		super.onStop();
	}

	@Override
	public void onBackPressed()
	{
		SlidingDrawer drawer = (SlidingDrawer) findViewById(R.id.slider);
		// Closing the drawer does not consume the key; openPending still runs afterwards.
		if (drawer != null && drawer.isOpened())
		{
			//close the slider on back if it is open..
			drawer.animateClose();
		}

		boolean handled = ComponentManager.getInstance().getRouter().openPending(this);
		if (!handled)
		{
			// Default back handling happens only when openPending returns false.
			super.onBackPressed();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// PhoneGapTabActivity returns the position of the section chosen in its drawer; Back returns
		// no intent.
		if (data != null)
		{
			ListView sections = (ListView) findViewById(R.id.section_list);
			// resultCode serves as both the position and the id of the section item to click.
			sections.performItemClick(null, resultCode, resultCode);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.context_menu, menu);
		return true;
	}

	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim)
	{
		// Whatever enter and exit animations are requested, no transition animation is used.
		super.overridePendingTransition(0, 0);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Items other than sections and refresh return false so the framework can handle them.
		boolean handled = false;
		switch (item.getItemId())
		{
		case R.id.mnu_sections:
		{
			SlidingDrawer drawer = (SlidingDrawer) this.findViewById(R.id.slider);
			if (drawer != null)
			{
				drawer.animateOpen();
			}
			handled = true;
			break;
		}
		case R.id.mnu_refresh:
		{
			refresh();
			handled = true;
			break;
		}
		}
		return handled;
	}

	final void refresh()
	{
		boolean connected = NetworkUtils.isConnected(this);
		// When offline, only an error dialog appears and the loading indicator is left unchanged.
		if (connected)
		{
			showLoadingIndicator();
			String url;
			String title;

			if (ComponentManager.getInstance().getRouter().getLastEntry() != null)
			{
				url = ComponentManager.getInstance().getRouter().getLastEntry().key;
				title = ComponentManager.getInstance().getRouter().getLastEntry().title;
			}
			else
			{
				ModuleConfig page =
				        ComponentManager.getInstance().getPreferences().getConfig().getPage();
				url = page.getUrl();
				title = page.getName();
			}

			FeedMessenger messenger;

			// The modules map is keyed by url, and getType is called on the lookup result, so the
			// url must be a configured module.
			ModuleConfig config = (ModuleConfig)
			        ComponentManager.getInstance().getPreferences().getConfig().getModules()
			            .get(url);
			// Album modules load into the album grid with code 10003; every other type loads into
			// the feed list with code 10001. Both use 10007 as the second code.
			if (config.getType().equals("album"))
			{
				messenger = new FeedMessenger(this, url, title, R.id.albumview, 10003, 10007, false);
			}
			else
			{
				messenger = new FeedMessenger(this, url, title, R.id.feedview, 10001, 10007, false);
			}

			FeedManager.getInstance().startFeedDownload(this, url, messenger);
			// When ads are on, the ad is bound again with no listener each time a connected
			// refresh starts.
			if (adView != null)
			{
				ComponentManager.getInstance().getAds().bindAd(adView, null);
			}
		}
		else
		{
			DialogUtils.showErrorDialog(MainActivity.this, "No Internet Connection");
		}
	}

	private final void showLoadingIndicator()
	{
		View sliderRefresh = findViewById(R.id.slider_refresh);
		View sliderProgress = findViewById(R.id.slider_progress);
		// GONE removes the refresh icon from the layout instead of only hiding it, so the progress
		// view takes its place.
		sliderProgress.setVisibility(View.VISIBLE);
		sliderRefresh.setVisibility(View.GONE);
	}

}
