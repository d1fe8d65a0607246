package com.cyvotia.app418621.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;

final class AudioStopRunnable implements Runnable {
	private AudioProgressListener ui;
	
	AudioStopRunnable(AudioProgressListener ui) {
		this.ui = ui;
	}

	@Override
	public final void run() {
		// But only if it's still in a playable state
		if (ui.activity.audioPlayer.isPlaying()) {
			// Show the audio playback bar
			WebViewActivity.showAudioPlayer(ui.activity);

			ui.playIcon.setVisibility(ImageView.GONE);
			ui.progressBar.setVisibility(ProgressBar.GONE);
			ui.pauseIcon.setVisibility(ImageView.VISIBLE);
		}
	}
}
