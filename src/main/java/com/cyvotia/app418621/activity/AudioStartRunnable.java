package com.cyvotia.app418621.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;

// Hide the spinner and show the pause icon
final class AudioStartRunnable implements Runnable {

	private AudioProgressListener ui;
	
	AudioStartRunnable(AudioProgressListener ui) {
		this.ui = ui;
	}

	@Override
	public final void run() {
		ui.progressBar.setVisibility(ProgressBar.GONE);
		ui.playIcon.setVisibility(ImageView.GONE);
		ui.pauseIcon.setVisibility(ImageView.VISIBLE);
	}
}
