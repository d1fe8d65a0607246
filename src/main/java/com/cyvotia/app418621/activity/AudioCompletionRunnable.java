package com.cyvotia.app418621.activity;

import android.widget.ImageView;

// Show the play icon instead of the pause icon
final class AudioCompletionRunnable implements Runnable {

	private AudioProgressListener ui;
	
	AudioCompletionRunnable(AudioProgressListener ui) {
		this.ui = ui;
	}

	@Override
	public final void run() {
		this.ui.playIcon.setVisibility(ImageView.VISIBLE);
		this.ui.pauseIcon.setVisibility(ImageView.GONE);		
	}
}
