/*
 * Swaps an AudioProgressListener's pause icon back to its play icon. The progress spinner keeps
 * whatever visibility it already had.
 */
package com.cyvotia.app418621.activity;

import android.widget.ImageView;

// Show the play icon instead of the pause icon
final class AudioCompletionRunnable implements Runnable {

	private AudioProgressListener listener;
	
	AudioCompletionRunnable(AudioProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.playIcon.setVisibility(ImageView.VISIBLE);
		this.listener.pauseIcon.setVisibility(ImageView.GONE);		
	}
}
