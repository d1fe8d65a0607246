/*
 * Tests the audio bar of the entry screen together with the app's AudioService. setUp builds the
 * real service, registers its binder for any bindService call, and records each MediaPlayer the
 * shadows create so tests can send buffering updates and read positions. playConcert registers a
 * 60-second MP3 with the shadow player, opens the first entry, follows a playaudio link and waits
 * until playback runs. Seek bar values count in thousandths of the track: progress 250 of a 60 000
 * ms track is 15 000 ms.
 */
package com.cyvotia.app418621.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.SeekBar;

import com.cyvotia.aidl.AudioServiceStub;
import com.cyvotia.aidl.IAudioService;
import com.cyvotia.app418621.AppHost;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.media.audio.AudioService;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class AudioBarTest {

	private static final String MP3 = "http://127.0.0.1:18621/media/concert.mp3";

	private final Application app = RuntimeEnvironment.getApplication();
	private AudioService service;
	/**
	 * The last MediaPlayer created, set by the create listener in setUp.
	 */
	private MediaPlayer player;

	@Before
	public void setUp() {
		// the host runs the app's audio service and hands its binder to whoever binds
		service = Robolectric.setupService(AudioService.class);
		// onBind(null) yields the service's binder; every bindService for AudioService then
		// connects to this same instance.
		Shadows.shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
		ShadowMediaPlayer.setCreateListener((created, shadow) -> player = created);
	}

	@After
	public void tearDown() throws Exception {
		service.onDestroy();
		AppHost.reset();
	}

	private ShadowNotificationManager notifications() {
		return Shadows.shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private WebViewActivity playConcert() throws Exception {
		// MediaInfo(60000, 0) gives a 60 000 ms track with no preparation delay, so positions
		// below are in ms.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MP3), new ShadowMediaPlayer.MediaInfo(60000, 0));
		WebViewActivity web = (WebViewActivity) WebViewActivityTest.openEntry(0);
		// Only the playaudio scheme matters; the rest of the link is ignored.
		WebViewActivityTest.followLink(web, "playaudio://this-does-not-matter");
		assertTrue(AppHost.waitFor(() -> web.audioPlayer.isPlaying(), 3000));
		return web;
	}

	@Test
	public void audioBarPlaysPausesAndCloses() throws Exception {
		WebViewActivity web = playConcert();

		View bar = web.findViewById(R.id.audio_player);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(View.GONE, web.findViewById(R.id.audiobar_spinner).getVisibility());
		assertEquals(View.VISIBLE, web.findViewById(R.id.audiobar_pause).getVisibility());
		Notification shown = notifications().getAllNotifications().get(0);
		assertEquals(web.getText(R.string.audio_service_started), shown.tickerText);

		SeekBar seek = web.audioSeekBar;
		assertTrue(AppHost.waitFor(() -> seek.getProgress() > 0, 3000));
		// 40 percent buffered becomes secondary progress 400, so the bar's maximum is 1000.
		service.onBufferingUpdate(player, 40);
		// Its result is ignored; the assert that follows reports a failure.
		AppHost.waitFor(() -> seek.getSecondaryProgress() > 0, 1000);
		assertEquals(400, seek.getSecondaryProgress());

		web.findViewById(R.id.audiobar_pause).performClick();
		// Runs the looper for about 50 ms so the pause passes through the service; the condition
		// never holds, so it always waits out the timeout.
		AppHost.waitFor(() -> false, 50);
		assertFalse(web.audioPlayer.isPlaying());
		assertEquals(View.VISIBLE, web.findViewById(R.id.audiobar_play).getVisibility());
		assertEquals(View.GONE, web.findViewById(R.id.audiobar_pause).getVisibility());
		// Pausing removes the playing notification.
		assertTrue(notifications().getAllNotifications().isEmpty());

		web.findViewById(R.id.audiobar_play).performClick();
		AppHost.waitFor(() -> false, 50);
		assertTrue(web.audioPlayer.isPlaying());

		web.findViewById(R.id.audiobar_close).performClick();
		// audioBarShown drops at once on the click; the bar's view hides later, hence the wait.
		assertFalse(web.audioBarShown);
		assertTrue(AppHost.waitFor(() -> bar.getVisibility() == View.GONE, 3000));
	}

	@Test
	public void seekStaysWithinWhatIsBuffered() throws Exception {
		WebViewActivity web = playConcert();
		web.findViewById(R.id.audiobar_pause).performClick();
		// 50 percent buffered of 60 000 ms, so a seek can reach at most 30 000 ms.
		service.onBufferingUpdate(player, 50);
		SeekBar seek = web.audioSeekBar;
		SeekBar.OnSeekBarChangeListener drag = Shadows.shadowOf(seek).getOnSeekBarChangeListener();

		drag.onStartTrackingTouch(seek);
		// Progress 800 would be 48 000 ms, beyond the buffer, so the seek is clamped to the
		// buffered end, 30 000 ms.
		seek.setProgress(800);
		drag.onStopTrackingTouch(seek);
		// Runs what stopping the drag posted before the position is read.
		ShadowLooper.idleMainLooper();
		assertEquals(30000, player.getCurrentPosition());

		drag.onStartTrackingTouch(seek);
		// Progress 250 is 15 000 ms, inside the buffer, so it is used unchanged.
		seek.setProgress(250);
		drag.onStopTrackingTouch(seek);
		ShadowLooper.idleMainLooper();
		assertEquals(15000, player.getCurrentPosition());
		// The seeking flag is cleared once the drag stops.
		assertFalse(web.seeking);
	}

	@Test
	public void stopWorksAgainAfterPlayingAgain() throws Exception {
		WebViewActivity web = playConcert();
		// Stop, play again through the link, then stop again: the second stop must still halt
		// playback.
		web.audioPlayer.stop();
		WebViewActivityTest.followLink(web, "playaudio://this-does-not-matter");
		assertTrue(AppHost.waitFor(() -> web.audioPlayer.isPlaying(), 3000));
		web.audioPlayer.stop();
		assertFalse(web.audioPlayer.isPlaying());
	}

	@Test
	public void resumeAfterStopLeavesPlaybackStopped() throws Exception {
		playConcert();
		// as on a device, a released player throws
		Shadows.shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// Calls go through the AIDL interface, as a bound client's would.
		IAudioService binder = AudioServiceStub.asInterface(service.onBind(null));
		binder.stop();
		// Resume after stop must not restart playback.
		binder.resume();
		assertFalse(binder.isPlaying());
	}

	@Test
	public void playerErrorShowsAudioErrorMessage() throws Exception {
		// The shadow player throws this IOException when the source is set, so playback fails.
		ShadowMediaPlayer.addException(DataSource.toDataSource(MP3), new IOException("unreachable"));
		WebViewActivity web = (WebViewActivity) WebViewActivityTest.openEntry(0);
		WebViewActivityTest.followLink(web, "playaudio://this-does-not-matter");
		AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 3000);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(web.getString(R.string.audio_error_message), Shadows.shadowOf(dialog).getMessage().toString());
		// The spinner must be hidden once the error is shown.
		assertEquals(View.GONE, web.findViewById(R.id.audiobar_spinner).getVisibility());
	}

	@Test
	public void notificationReopensSameEntry() throws Exception {
		playConcert();
		Notification shown = notifications().getAllNotifications().get(0);
		// The notification's PendingIntent wraps an intent for FeedLaunchActivity.
		Intent reopen = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(FeedLaunchActivity.class.getName(), reopen.getComponent().getClassName());

		Activity launch = AppHost.start(reopen);
		// FeedLaunchActivity starts the entry screen and finishes itself.
		assertTrue(AppHost.waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null, 8000));
		assertTrue(launch.isFinishing());
		WebViewActivity web = (WebViewActivity) AppHost.follow();
		// The reopened entry carries the feed URL and the entry URL, and shows the same entry's
		// title.
		assertEquals(WebViewActivityTest.NEWS, web.getIntent().getStringExtra("url"));
		assertEquals("http://127.0.0.1:18621/news/concert.html", web.getIntent().getStringExtra("entry_url"));
		assertEquals("Harbour concert tonight", web.entry.getTitle());
	}
}
