/*
 * Full-screen landscape video player whose controls fade out after a period without interaction.
 * onCreate connects an AudioServiceClient and reads the buffer percentage setting. It shows a
 * cancellable loading dialog and attaches listeners for errors, preparation, completion, touches,
 * seeking and the play and back buttons, then sets the "url" extra as the video source.
 * showControls and hideControls fade both control bars only when controlsVisible differs from the
 * wanted state. One timer runs a HideControlsTimerTask 5000 ms after each scheduleHideControls
 * call. onDestroy ends the progress thread, stops playback, disconnects audio and cancels the
 * timer.
 */
package com.cyvotia.app418621.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.media.video.VideoProgressThread;
import com.cyvotia.app418621.media.audio.AudioServiceClient;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity
{
	VideoView videoView;
	VideoProgressThread progressThread;
	private HideControlsTimerTask hideTask;
	AudioServiceClient audioPlayer;
	/**
	 * Pattern #0 prints whole numbers with at least one digit; 37.6 becomes 38 under
	 * DecimalFormat's default half-even rounding.
	 */
	final NumberFormat percentFormat = new DecimalFormat("#0");

	boolean controlsVisible = true;
	/**
	 * A daemon timer does not hold the process open; once it is cancelled in onDestroy, scheduling
	 * on it throws IllegalStateException.
	 */
	private final Timer hideTimer = new Timer(true);
	private final int hideDelayMs = 5000;

	/**
	 * Set only through markPrepared and cleared in onDestroy.
	 */
	boolean videoPrepared = false;
	float bufferPercent = 0;

	ImageButton playButton = null;

	/**
	 * Static helper that takes the activity explicitly; it always returns true.
	 */
	static boolean markPrepared(VideoViewActivityNew activity)
	{
		activity.videoPrepared = true;
		return true;
	}

	static void hideControls(VideoViewActivityNew activity)
	{
		// The guard makes repeated calls harmless, because the fade runs only on the change from
		// visible to hidden.
		if (activity.controlsVisible)
		{
			View videoControls = activity.findViewById(R.id.video_controls);
			View videoNavigation = activity.findViewById(R.id.video_navigation);
			activity.fadeOutView(videoControls);
			activity.fadeOutView(videoNavigation);

			activity.controlsVisible = false;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		setContentView(R.layout.videoview);
		audioPlayer = new AudioServiceClient();
		audioPlayer.connect(this, null, null, null, null, new VideoAudioCallback(this));

		// No default is passed, so the value comes entirely from the config store.
		bufferPercent = ComponentManager.getInstance().getPreferences().getConfigStore()
		    .getFloat("video.buffer.percent");

		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(
		    WindowManager.LayoutParams.FLAG_FULLSCREEN,
		    WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);

		final SeekBar progress = (SeekBar) findViewById(R.id.video_progress);
		playButton = (ImageButton) findViewById(R.id.btn_video_play);
		final Button back = (Button) findViewById(R.id.btn_video_back);

		final Uri urlLink = Uri.parse(getIntent().getExtras().getString("url"));
		// The two true flags make the dialog indeterminate and cancellable; cancelling it reaches
		// VideoCancelListener.
		final ProgressDialog loadingScreen = ProgressDialog.show(
		    VideoViewActivityNew.this,
		    "",
		    "Loading...",
		    true,
		    true);
		loadingScreen.setOnCancelListener(new VideoCancelListener(this));
		videoView = (VideoView) findViewById(R.id.video_surface);
		videoView.setKeepScreenOn(true);
		videoView.setOnErrorListener(new VideoErrorListener(this, loadingScreen));
		playButton.setOnClickListener(new VideoPlayPauseClickListener(this));
		back.setOnClickListener(new VideoBackClickListener(this));
		videoView.setOnPreparedListener(new VideoPreparedListener(this, progress, loadingScreen));
		videoView.setOnCompletionListener(new VideoCompletionListener(this));
		videoView.setOnTouchListener(new VideoTouchListener(this));
		// The source is set only after every listener is attached, so no early prepared or error
		// callback is missed.
		videoView.setVideoURI(urlLink);
		progress.setOnSeekBarChangeListener(new VideoSeekBarListener(this));
	}

	@Override
	protected void onDestroy()
	{
		// Each step is null-guarded so teardown works however far setup got.
		if (progressThread != null)
		{
			progressThread.terminate();
		}
		if (videoView != null)
		{
			videoView.stopPlayback();
		}

		if (audioPlayer != null)
		{
			audioPlayer.disconnect();
		}
		videoPrepared = false;
		hideTimer.cancel();
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		if (videoView != null)
		{
			videoView.pause();
			// The button shows the play icon so that its state matches the paused video.
			playButton.setImageResource(R.drawable.play_icon);
		}
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		// Controls reappear on resume, and the hide countdown restarts.
		showControls();
		scheduleHideControls();
		super.onResume();
	}

	final void cancelHideControls()
	{
		if (hideTask != null)
		{
			hideTask.cancel();
		}
	}

	final void scheduleHideControls()
	{
		// Cancelling first keeps at most one pending hide task, so each call restarts the full
		// 5000 ms countdown.
		cancelHideControls();
		hideTask = new HideControlsTimerTask(this);
		hideTimer.schedule(hideTask, hideDelayMs);
	}

	final void showControls()
	{
		if (!controlsVisible)
		{
			View videoControls = findViewById(R.id.video_controls);
			View videoNavigation = findViewById(R.id.video_navigation);
			fadeInView(videoControls);
			fadeInView(videoNavigation);

			controlsVisible = true;
		}
	}

	private final void fadeInView(View view)
	{
		// The view is moved to the front of its parent before fading in, so the controls draw
		// above their siblings.
		view.getParent().bringChildToFront(view);
		Animation fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		fadeIn.reset();
		fadeIn.setAnimationListener(new VideoFadeInListener(this, view));
		fadeIn.setFillAfter(true);
		view.startAnimation(fadeIn);
	}

	final void fadeOutView(final View view)
	{
		Animation fadeOut = AnimationUtils.loadAnimation(VideoViewActivityNew.this, android.R.anim.fade_out);
		fadeOut.reset();
		fadeOut.setAnimationListener(new VideoFadeOutListener(this, view));
		// setFillAfter keeps the faded-out alpha after the animation ends, so the controls stay
		// invisible instead of reappearing.
		fadeOut.setFillAfter(true);
		view.startAnimation(fadeOut);
	}
}
