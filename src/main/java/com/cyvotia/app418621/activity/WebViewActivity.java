/*
 * Shows one feed entry. onCreate looks up the entry by the feed and entry URLs from the intent,
 * then either hands off to a YouTube or map activity or builds an HTML page and loads it into the
 * web view. The page holds the stylesheet, module snippets, header and linkified content. When the
 * entry has audio, an AudioServiceClient is connected and the audio bar is wired up;
 * AudioPlayCallback and handler messages drive the bar afterwards. Any setup failure sends the
 * user back to MainActivity, and onDestroy releases the audio client, web view and ad view in that
 * order.
 */
package com.cyvotia.app418621.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.Spanned;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.util.DateFormats;
import com.cyvotia.app418621.util.DialogUtils;
import com.cyvotia.app418621.util.StreamUtils;
import com.cyvotia.app418621.util.StringUtils;
import com.cyvotia.app418621.config.ModuleConfig;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.feed.FeedDefaults;
import com.cyvotia.app418621.feed.components.Entity;
import com.cyvotia.app418621.feed.components.Feed;
import com.cyvotia.app418621.media.audio.AudioServiceClient;
import com.cyvotia.app418621.services.LoggingService;
import com.cyvotia.app418621.socialize.SocializeActionBar;
import com.cyvotia.app418621.web.LinkWebViewClient;
import com.cyvotia.app418621.web.UrlIntents;

import java.io.IOException;
import java.io.InputStream;

// Shows a single feed entry in a web view.
public class WebViewActivity extends BaseActivity {
	
	/**
	 * View that displays an ad
	 */
	View adView;
	/**
	 * Entry being shown. It stays null when lookup fails, which is why onCreateOptionsMenu checks
	 * it.
	 */
	Entity entry;
	private WebView webView;
	private String feedUrl;
	private String entryUrl;
	private final FeedDefaults feedStore = new FeedDefaults();
	private UrlIntents linkHandler;
	/**
	 * Created only when the entry has a playable audio URL and null otherwise; onDestroy checks
	 * for that.
	 */
	AudioServiceClient audioPlayer;
	/**
	 * True while the audio bar is slid in. It guards both show and hide, so each animation and
	 * each progress start or stop runs once per transition.
	 */
	boolean audioBarShown = false;
	boolean seeking = false;
	/**
	 * Audio bar seek bar, set in startAudioPlayback; handleMessage ignores progress messages while
	 * it is null.
	 */
	SeekBar audioSeekBar = null;

	// Slides the audio bar in if it is not shown yet
	static void showAudioPlayer(WebViewActivity activity) {
		View view = activity.findViewById(R.id.audio_player);
		if (!activity.audioBarShown) {
			// Raising the bar above its siblings keeps the slide animation from being drawn
			// underneath them.
			view.getParent().bringChildToFront(view);
			view.setVisibility(View.VISIBLE);
			Animation slide = AnimationUtils.loadAnimation(activity, R.anim.slide_down);
			// fillAfter holds the bar at the animation's end position once it finishes.
			slide.setFillAfter(true);
			view.startAnimation(slide);
			activity.audioBarShown = true;
			// Progress updates start only on the first reveal; hideAudioPlayer stops them.
			activity.audioPlayer.startProgress();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Declared outside the inner try so the finally block can close the stylesheet stream.
		InputStream stream = null;
		
		try {
			// If the intent has no extras at all, this throws and the outer catch reopens
			// MainActivity; a missing key only yields null.
			feedUrl = getIntent().getExtras().getString("url");
			entryUrl = getIntent().getExtras().getString("entry_url");

			// Components and the database are started before any feed lookup below.
			ComponentManager.getInstance().start(this);
			ComponentManager.getInstance().getDatabase().start(this);
			
			SocializeActionBar bar = new SocializeActionBar();
			
			// The action bar wraps the entry layout and is keyed by the entry URL.
			setContentView(bar.inflateActionBar(this, R.layout.feed_web_view, entryUrl));
	
			webView = (WebView) findViewById(R.id.feed_entry_webview);
			linkHandler = new UrlIntents();
	
			WebSettings settings = webView.getSettings();
			// Script, plugin and geolocation support are on before content loads, so module JS
			// snippets added below can run.
			settings.setJavaScriptEnabled(true);
			settings.setPluginsEnabled(true);
			settings.setGeolocationEnabled(true);
	
	
			LoggingService.getLogger().info("Loading entry for URL " + entryUrl);
	
			if (feedUrl != null) {
				Feed feed = ComponentManager.getInstance().getFeeds().getFeeds().findFeed(feedUrl);
	
				// A missing feed makes feed.getUrl() throw, and the outer catch turns that into a
				// return to MainActivity; a missing entry takes the else branch below instead.
				entry = ComponentManager.getInstance().getFeeds().getFeeds().findEntity(feed.getUrl(), entryUrl);
	
				if (entry != null) {
					// Cleared by either hand-off below, so the HTML page is built only for
					// ordinary entries.
					boolean viewInWebKit = true;
	
					// A YouTube watch link goes to a view intent instead of the web view. Request
					// code 9000 makes onActivityResult close this screen when that activity
					// returns.
					if (!StringUtils.isNullString(entry.getLink()) && entry.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
						Intent intent = UrlIntents.buildViewIntent(this, entry.getLink());
						if (intent != null) {
							startActivityForResult(intent, 9000);
						}
						viewInWebKit = false;
					}
	
					// Check for a lat/long, but suppress if textual content
					// also exists
					if (viewInWebKit && !StringUtils.isNullString(entry.getGeoPointLat()) && StringUtils.isNullString(entry.getContent())) {
						// Map hand-off: taken only when there is a latitude and no text content,
						// and never after the YouTube hand-off.
						Intent intent = new Intent(WebViewActivity.this, MapViewActivity.class);
						intent.putExtra("lat", entry.getGeoPointLat());
						intent.putExtra("long", entry.getGeoPointLong());
						intent.putExtra("caption", entry.getTitle());
						startActivityForResult(intent, 9000);
						viewInWebKit = false;
					}
	
					if (viewInWebKit) {
						// Audio is connected before the page loads, so the bar is ready by the
						// time the audio button can be tapped.
						if (!StringUtils.isNullString(entry.getPlayableAudioUrl())) {
							// Prepare the audio bar for the entry's audio
							startAudioPlayback(entryUrl);
						}
	
						// Collects the inline header styles, header paragraphs, media buttons and
						// entry body. This text is placed after the stylesheet and module snippets
						// in contentBuilder.
						StringBuilder htmlContent = new StringBuilder();
						htmlContent.append("<style>");
						htmlContent.append("#cyvotia-header-title {font-size:16pt;color:");
						// All three header lines take the same header colour from the app config.
						htmlContent.append(ComponentManager.getInstance().getPreferences().getConfig().getHeader().getColorString());
						htmlContent.append("}");
	
						htmlContent.append("#cyvotia-header-author {font-size:12pt;color:");
						htmlContent.append(ComponentManager.getInstance().getPreferences().getConfig().getHeader().getColorString());
						htmlContent.append("}");
	
						htmlContent.append("#cyvotia-header-date {font-size:10pt;color:");
						htmlContent.append(ComponentManager.getInstance().getPreferences().getConfig().getHeader().getColorString());
						htmlContent.append("}");
						htmlContent.append("</style>");
	
						if (!StringUtils.isNullString(entry.getTitle())) {
							// Title and author are HTML-escaped before insertion; the body content
							// below is not.
							htmlContent.append("<p id='cyvotia-header-title'>").append(TextUtils.htmlEncode(entry.getTitle())).append("</p>");
						}
	
						if (!StringUtils.isNullString(entry.getAuthorName())) {
							htmlContent.append("<p id='cyvotia-header-author'>").append(TextUtils.htmlEncode(entry.getAuthorName())).append("</p>");
						}
	
						if (entry.getPubdate() != null) {
							htmlContent.append("<p id='cyvotia-header-date'>").append(DateFormats.dateTimeFormat.format(entry.getPubdate())).append("</p>");
						}
	
						// Each button is emitted only when its media field is non-empty, so a tap
						// on one means that media exists for this entry.
						if (!StringUtils.isNullString(entry.getPlayableAudioUrl())) {
							htmlContent.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>").append(getString(R.string.button_audio)).append("</span></a>");
						}
	
						if (!StringUtils.isNullString(entry.getPlayableVideoUrl())) {
							htmlContent.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>").append(getString(R.string.button_video)).append("</span></a>");
						}
	
						if (!StringUtils.isNullString(entry.getGeoPointLat())) {
							htmlContent.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>").append(getString(R.string.button_map)).append("</span></a>");
						}
	
						// Newlines become spaces before parsing; a null body throws here and ends
						// in the outer catch.
						String content = entry.getContent().replaceAll("\n", " ");
						Spanned spn = Html.fromHtml(content);
	
						SpannableString contentText = new SpannableString(spn.toString());
	
						// Linkify works on the plain text of the parsed HTML. If it finds any web
						// or email address, the body is replaced by HTML rebuilt from that plain
						// text, so the original markup is dropped; if it finds none, the original
						// HTML is kept.
						if (Linkify.addLinks(contentText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES)) {
							content = Html.toHtml(contentText);
						}
	
						htmlContent.append(content);
	
						StringBuilder contentBuilder = new StringBuilder();
	
						try {
							// If main.css cannot be opened or read, the IOException skips the rest
							// of this block, so neither the stylesheet nor the web view client is
							// installed.
							stream = getAssets().open("main.css");
							String cssStyles = StreamUtils.readText(stream, "UTF-8");
	
							contentBuilder.append("<style>");
							contentBuilder.append(cssStyles);
							contentBuilder.append("</style>");
	
							// All four callbacks are bound to this activity; the video and map
							// callbacks also hold the current entry.
							final AudioPlayCallback audioPlayCallback = new AudioPlayCallback(this);
							final VideoPlayCallback videoPlayCallback = new VideoPlayCallback(this, this, entry);
							final MapLaunchCallback mapLaunchCallback = new MapLaunchCallback(this, this, entry);
							final UrlLinkCallback urlLinkCallback = new UrlLinkCallback(this);
							final LinkWebViewClient webViewClient = new LinkWebViewClient(audioPlayCallback, videoPlayCallback, mapLaunchCallback, urlLinkCallback);
							webView.setWebViewClient(webViewClient);
						}
						catch (IOException ex) { ErrorLog.logError(ex); }
						finally { if (stream != null) { try { stream.close(); } catch (IOException ex) { ErrorLog.logError(ex); } } }
	
						// If this module has some config, add it into the content
						ModuleConfig config = (ModuleConfig) ComponentManager.getInstance().getPreferences().getConfig().getModules().get(feedUrl);
	
						// Module CSS and JS are looked up by feed URL and go between the
						// stylesheet and the entry markup; empty snippets are skipped.
						if (config != null) {
							if (!StringUtils.isEmpty(config.getCssSnippet())) {
								contentBuilder.append(config.getCssSnippet());
							}
	
							if (!StringUtils.isEmpty(config.getJsSnippet())) {
								contentBuilder.append(config.getJsSnippet());
							}
						}
	
						contentBuilder.append(htmlContent.toString());
						LinearLayout adContainer = (LinearLayout) findViewById(R.id.web_ad_marker);
						// An ad view is created and bound only when ads are enabled; otherwise
						// adView stays null and onDestroy skips it.
						if (ComponentManager.getInstance().getAds().isEnabled()) {
							adView = ComponentManager.getInstance().getAds().createAdView(this, adContainer);
							ViewAddCallback callback = new ViewAddCallback(this, adContainer);
							ComponentManager.getInstance().getAds().bindAd(adView, callback);
						}
						// The feed's base URL lets relative links and images in the content
						// resolve, and the page is declared as UTF-8 HTML.
						webView.loadDataWithBaseURL(feed.getBaseUrl(), contentBuilder.toString(), "text/html", "utf-8", null);
					}
				}
				else {
					// Entry not found: fall back to the main screen.
					openMainActivity();
				}
			}
			else {
				// No feed URL in the intent: same fallback.
				openMainActivity();
			}
		}
		catch (Exception ex) {
			// Any setup failure is logged and the user is returned to MainActivity rather than
			// left on a half-built page.
			ErrorLog.logError(ex);
			openMainActivity();
		}
	}
	
	@Override
	public void onBackPressed() {
		// The section extra comes from the launching intent. Without one, back opens MainActivity
		// instead of returning to whatever launched this screen.
		String section = getIntent().getExtras().getString("section");
		// If we didn't come from a section, don't go back to it
		if (StringUtils.isEmpty(section)) {
			openMainActivity();
		}
		// If we did come from a section, follow normal back procedure
		else {
			super.onBackPressed();
		}
	}

	private void openMainActivity() {
		Intent i = new Intent(this, MainActivity.class);
		// NO_ANIMATION together with overridePendingTransition(0, 0) makes the switch instant, and
		// finish removes this screen so back does not return to it.
		i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		overridePendingTransition(0, 0);
		startActivity(i);
		finish();
	}

	final void hideAudioPlayer() {

		// slide_up reverses showAudioPlayer's slide_down. The hide listener is given the bar view
		// and receives the animation's callbacks.
		if (audioBarShown) {
			View view = findViewById(R.id.audio_player);
			Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			slide.setAnimationListener(new AudioBarHideListener(this, view));
			slide.setFillAfter(true);
			view.startAnimation(slide);

			audioBarShown = false;
			audioPlayer.stopProgress();
		}
	}

	private final boolean startAudioPlayback(String alternateUrl) {
		// Returns true only when the client is created and connected and every control is wired;
		// any exception is logged and leaves false.
		boolean done = false;
		try {

			// A new client on each call; alternateUrl is the entry URL passed in from onCreate.
			audioPlayer = new AudioServiceClient();

			View view = findViewById(R.id.audio_player);
			ImageView playButton = (ImageView) view.findViewById(R.id.audiobar_play);
			ImageView pauseButton = (ImageView) view.findViewById(R.id.audiobar_pause);
			ImageView closeButton = (ImageView) view.findViewById(R.id.audiobar_close);
			ProgressBar spinner = (ProgressBar) view.findViewById(R.id.audiobar_spinner);
			audioSeekBar = (SeekBar) view.findViewById(R.id.audiobar_progress);

			// Starts in the loading state. AudioProgressListener receives the spinner and both
			// buttons, so it can switch them later, and AudioErrorRunnable reads the spinner from
			// it.
			spinner.setVisibility(ProgressBar.VISIBLE);
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.GONE);

			AudioProgressListener listener = new AudioProgressListener(this, spinner, playButton, pauseButton);
			// connect receives the feed URL, entry title, entry URL and audio URL, and reports
			// back through the listener.
			audioPlayer.connect(this, feedUrl, entry.getTitle(), alternateUrl, entry.getPlayableAudioUrl(), listener);

			// The seek, play, pause and close handlers all act on this activity and are attached
			// only after connect succeeds.
			audioSeekBar.setOnSeekBarChangeListener(new WebSeekBarListener(this));
			playButton.setOnClickListener(new WebPlayClickListener(this));
			pauseButton.setOnClickListener(new WebPauseClickListener(this));
			closeButton.setOnClickListener(new WebCloseClickListener(this));
			done = true;
		}
		catch (Exception ex) {
			ErrorLog.logError(ex);
		}

		return done;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.entry_context_menu, menu);
		// Items 0 and 1 of the entry menu are disabled when there is no entry or no link; this
		// relies on the menu having at least two items.
		if (entry == null || StringUtils.isNullString(entry.getLink())) {
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		}
		return true;
	}

	// Handle which context menu item was selected
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean done = false;

		switch (item.getItemId()) {
		case R.id.mnu_link:
			// When the URL cannot be opened, an error dialog naming it is shown and false is
			// returned, so the selection is not marked handled.
			if (!UrlIntents.open(this, entry.getUrl())) {
				DialogUtils.showErrorDialog(this, getString(R.string.url_link_error_message) + ": " + entry.getUrl());
			}
			else {
				done = true;
			}
			break;

		case R.id.mnu_share:
			// The share text is a formatted string built from the entry title, the entry URL and
			// the app's display name.
			String title = ComponentManager.getInstance().getPreferences().getConfig().getDisplayName();
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_TITLE, getString(R.string.share_title));
			intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.share_content, entry.getTitle(), entry.getUrl(), title));
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT, entry.getTitle());
			this.startActivity(Intent.createChooser(intent, "Share"));
			done = true;
			break;
		}

		return done;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When we come back from a view, auto-close this one, too
		super.onActivityResult(requestCode, resultCode, data);
		// 9000 is the request code of the YouTube and map hand-offs, so returning from either also
		// closes this screen.
		if (requestCode == 9000) {
			finish();
		}
	}

	// Destroy our views and background thread just to make sure they're
	// done with it.
	@Override
	protected void onDestroy() {

		// Hide runs first, while audioPlayer is still set, because it stops progress through that
		// client.
		hideAudioPlayer();

		if (audioPlayer != null) {
			// The playback service is stopped and the reference dropped, so later code sees no
			// player.
			audioPlayer.stopPlaybackService();
			audioPlayer = null;
		}

		// The web view is detached from its parent before destroy, and the field is nulled so a
		// second pass skips it.
		if (webView != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
			// Free the web view's memory explicitly
			webView.destroy();
			webView = null;
		}

		if (adView != null) {
			// The ad is detached only if it has a parent, and destroyed only when it is itself a
			// WebView.
			if (adView.getParent() != null) {
				((ViewGroup) adView.getParent()).removeView(adView);
			}
			if (adView instanceof WebView) {
				((WebView) adView).destroy();
			}

			adView = null;
		}

		// super.onDestroy runs last, after this activity's own views and services are released.
		super.onDestroy();
	}

	@Override
	protected final void handleMessage(Message msg) {

		// Messages arrive through BaseActivityHandler; codes other than these two are ignored.
		switch (msg.what) {
		// 10001 carries the playback position under the "progress" key and sets the seek bar's
		// main track.
		case 10001:
			if (audioSeekBar != null) {
				int progress = msg.getData().getInt("progress");
				audioSeekBar.setProgress(progress);
			}
			break;
		// 10002 carries buffered progress under the same key and sets the secondary track.
		case 10002:
			LoggingService.getLogger().info("Buffer update " + msg.getData().getInt("progress"));
			if (audioSeekBar != null) {
				int progress = msg.getData().getInt("progress");
				audioSeekBar.setSecondaryProgress(progress);
			}
			break;
		}
	}
}
