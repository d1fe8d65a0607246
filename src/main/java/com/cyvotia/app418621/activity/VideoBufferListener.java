/*
 * Progress hooks for the video view, created once the video is prepared. Playback progress sets
 * the seek bar's primary track. Each buffer update sets the secondary track and either starts
 * playback or refreshes the buffering message, and both of these are posted to the UI thread.
 */
package com.cyvotia.app418621.activity;

import android.widget.VideoView;

import com.cyvotia.app418621.services.LoggingService;
import com.cyvotia.app418621.media.video.VideoProgressThread;

// Updates the seek bar and starts playback once enough is buffered
final class VideoBufferListener extends VideoProgressThread {

	final VideoPreparedListener listener;
	
	VideoBufferListener(VideoPreparedListener listener, VideoView videoView) {
		super(videoView);
		this.listener = listener;
	}

	@Override
	public final void onProgress(float percent) {
		// Example: a bar max of 1000 and percent 0.25 give progress 250.
		int progress = (int) (listener.seekBar.getMax() * percent);
		listener.seekBar.setProgress(progress);
	}

	@Override
	public final void onBuffer(float percent) {
		LoggingService.getLogger().info("Video buffer at " + percent);

		// Start playback once more than 10 percent is buffered
		if (!listener.videoActivity.videoPrepared && (listener.videoActivity.bufferPercent <= 0 || percent > 10)) {

			// This branch runs when the video is not yet prepared and either the activity's
			// bufferPercent is zero or less or this update is above 10. markPrepared sends every
			// later update to the else branch.
			VideoViewActivityNew.markPrepared(listener.videoActivity);
			listener.videoActivity.runOnUiThread(new PlaybackStartRunnable(this));
		}
		else {
			listener.videoActivity.runOnUiThread(new BufferingMessageUpdater(this, percent / 10 * 100));
		}

		int secondaryProgress = (int) (listener.seekBar.getMax() * (percent / 100));
		listener.seekBar.setSecondaryProgress(secondaryProgress);
	}
}
