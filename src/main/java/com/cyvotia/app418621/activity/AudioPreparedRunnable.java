package com.cyvotia.app418621.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;

// Show the pause icon and start playback
final class AudioPreparedRunnable implements Runnable {

	private AudioProgressListener ui;
	
	AudioPreparedRunnable(AudioProgressListener ui) {
		this.ui = ui;
	}

	@Override
	public final void run() {
		ui.progressBar.setVisibility(ProgressBar.GONE);
		ui.playIcon.setVisibility(ImageView.GONE);
		ui.pauseIcon.setVisibility(ImageView.VISIBLE);

		// Start playback once we know it's playable
		ui.activity.audioPlayer.play();
	}
}
