/*
 * Performs the same icon swap as on completion: play icon shown, pause icon gone. The spinner is
 * left as it was, and the player is not touched.
 */
package com.cyvotia.app418621.activity;

import android.widget.ImageView;

// Show the play icon instead of the pause icon
final class AudioPauseRunnable implements Runnable {

	private AudioProgressListener listener;
	
	AudioPauseRunnable(AudioProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.playIcon.setVisibility(ImageView.VISIBLE);
		listener.pauseIcon.setVisibility(ImageView.GONE);		
	}
}
