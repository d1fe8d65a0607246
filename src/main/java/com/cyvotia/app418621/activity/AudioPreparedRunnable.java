/*
 * Hides the spinner and shows the pause icon before calling play on the activity's audioPlayer.
 * The controls therefore already show the playing state when playback begins, and play is issued
 * from the thread that runs this task.
 */
package com.cyvotia.app418621.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;

// Show the pause icon and start playback
final class AudioPreparedRunnable implements Runnable {

	private AudioProgressListener listener;
	
	AudioPreparedRunnable(AudioProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.progressBar.setVisibility(ProgressBar.GONE);
		listener.playIcon.setVisibility(ImageView.GONE);
		listener.pauseIcon.setVisibility(ImageView.VISIBLE);

		// Start playback once we know it's playable
		listener.activity.audioPlayer.play();
	}
}
