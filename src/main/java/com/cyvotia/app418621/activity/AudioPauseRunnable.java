package com.cyvotia.app418621.activity;

import android.widget.ImageView;

// Show the play icon instead of the pause icon
final class AudioPauseRunnable implements Runnable {

	private AudioProgressListener ui;
	
	AudioPauseRunnable(AudioProgressListener ui) {
		this.ui = ui;
	}

	@Override
	public final void run() {
		ui.playIcon.setVisibility(ImageView.VISIBLE);
		ui.pauseIcon.setVisibility(ImageView.GONE);		
	}
}
