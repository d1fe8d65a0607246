/*
 * Tests the video screen, reached by opening the bridge video entry (row 1) and sending its
 * playvideo link to the page. Robolectric plays no media, so prepare() fakes the player: it sets a
 * duration and fires the prepared listener. Play, pause and seek, buffering, error handling and
 * the fading controls are each driven through the shadows of the activity's views.
 */
package com.cyvotia.app418621.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app418621.AppHost;
import com.cyvotia.app418621.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoViewActivityNewTest {

	@After
	public void tearDown() throws Exception {
		AppHost.reset();
	}

	/**
	 * opens the video entry's page and taps its Play Video button
	 */
	private static VideoViewActivityNew openVideo() throws Exception {
		WebViewActivity web = (WebViewActivity) WebViewActivityTest.openEntry(1);
		WebViewActivityTest.followLink(web, "playvideo://this-does-not-matter");
		return (VideoViewActivityNew) AppHost.follow();
	}

	/**
	 * Sets a 10000 ms duration, then calls the prepared listener as a real player would once it
	 * has loaded. Tests that check playback or seeking call this first.
	 */
	private static ShadowVideoView prepare(VideoViewActivityNew video) {
		ShadowVideoView shadow = Shadows.shadowOf(video.videoView);
		shadow.setDuration(10000);
		shadow.getOnPreparedListener().onPrepared(null);
		return shadow;
	}

	private static int icon(ImageButton button) {
		// getCreatedFromResId gives the drawable's resource id, so the button's icon can be
		// compared with R.drawable values.
		return Shadows.shadowOf(button.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void playsWithPlayPauseSeekAndBack() throws Exception {
		VideoViewActivityNew video = openVideo();
		VideoView view = video.videoView;
		// The loading dialog is shown as soon as the screen opens, before the player is prepared.
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		assertEquals("http://127.0.0.1:18621/media/bridge.mp4", Shadows.shadowOf(view).getVideoURIString());

		prepare(video);
		// Playback starts after the prepared callback, not inside it, so the test polls for up to
		// 3000 ms.
		assertTrue(AppHost.waitFor(view::isPlaying, 3000));
		assertFalse(loading.isShowing());
		assertEquals(R.drawable.pause_icon, icon(video.playButton));

		video.playButton.performClick();
		assertFalse(view.isPlaying());
		assertEquals(R.drawable.play_icon, icon(video.playButton));
		// The condition never holds, so waitFor just lets 600 ms pass before the seek.
		AppHost.waitFor(() -> false, 600);

		SeekBar progress = (SeekBar) video.findViewById(R.id.video_progress);
		SeekBar.OnSeekBarChangeListener drag = Shadows.shadowOf(progress).getOnSeekBarChangeListener();
		// Calls the listener in the same start, move, stop order that a real drag would produce.
		drag.onStartTrackingTouch(progress);
		progress.setProgress(30);
		drag.onStopTrackingTouch(progress);
		// With the 10000 ms duration from prepare, progress 30 maps to position 3000, so progress
		// is read as a percentage of the duration.
		assertEquals(3000, view.getCurrentPosition());

		video.playButton.performClick();
		assertTrue(view.isPlaying());

		video.findViewById(R.id.btn_video_back).performClick();
		assertTrue(video.isFinishing());
	}

	@Test
	public void showsBufferingUntilEnoughIsBuffered() throws Exception {
		VideoViewActivityNew video = openVideo();
		// as app.conf's video.buffer.percent set above 0
		video.bufferPercent = 20;
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();

		prepare(video);
		// With bufferPercent at 20 and nothing buffered, the dialog changes to a buffering
		// message, and playback is held back until enough is buffered.
		assertTrue(AppHost.waitFor(() -> Shadows.shadowOf(loading).getMessage().toString().startsWith("Buffering"), 3000));
		assertEquals("Buffering... 0%", Shadows.shadowOf(loading).getMessage().toString());
		assertTrue(loading.isShowing());
		assertFalse(video.videoView.isPlaying());
	}

	@Test
	public void errorShowsVideoErrorMessage() throws Exception {
		VideoViewActivityNew video = openVideo();
		ProgressDialog loading = (ProgressDialog) ShadowDialog.getLatestDialog();

		// Returning true means the activity handled the error itself; the error codes passed in
		// are arbitrary here.
		assertTrue(Shadows.shadowOf(video.videoView).getOnErrorListener().onError(null, 1, 0));
		assertFalse(loading.isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(video.getString(R.string.video_error_message), Shadows.shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void controlsFadeOutAndComeBackOnTouch() throws Exception {
		VideoViewActivityNew video = openVideo();
		prepare(video);
		View controls = video.findViewById(R.id.video_controls);
		View navigation = video.findViewById(R.id.video_navigation);
		assertEquals(View.VISIBLE, controls.getVisibility());

		// The controls hide on their own after a delay, which the test allows up to 8000 ms to
		// happen.
		assertTrue(AppHost.waitFor(() -> controls.getVisibility() == View.GONE, 8000));
		assertEquals(View.GONE, navigation.getVisibility());
		assertFalse(video.controlsVisible);
		// hidden controls take no taps
		video.findViewById(R.id.btn_video_back).performClick();
		assertFalse(video.isFinishing());

		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN on the video is enough to bring the controls back.
		video.videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertTrue(AppHost.waitFor(() -> controls.getVisibility() == View.VISIBLE, 3000));
		assertTrue(video.controlsVisible);
	}
}
