package com.cyvotia.app418621.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;

// Hide the spinner and show the pause icon
final class AudioResumeRunnable implements Runnable {

	private AudioProgressListener ui;
	
	AudioResumeRunnable(AudioProgressListener ui) {
		this.ui = ui;
	}

	@Override
	public final void run() {
		ui.progressBar.setVisibility(ProgressBar.GONE);
		ui.playIcon.setVisibility(ImageView.GONE);
		ui.pauseIcon.setVisibility(ImageView.VISIBLE);		
	}
}
