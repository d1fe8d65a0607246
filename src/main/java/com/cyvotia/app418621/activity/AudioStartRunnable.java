/*
 * Makes the same UI change as AudioResumeRunnable, hiding the spinner and the play icon and
 * showing the pause icon, without calling the player.
 */
package com.cyvotia.app418621.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;

// Hide the spinner and show the pause icon
final class AudioStartRunnable implements Runnable {

	private AudioProgressListener listener;
	
	AudioStartRunnable(AudioProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.progressBar.setVisibility(ProgressBar.GONE);
		listener.playIcon.setVisibility(ImageView.GONE);
		listener.pauseIcon.setVisibility(ImageView.VISIBLE);
	}
}
