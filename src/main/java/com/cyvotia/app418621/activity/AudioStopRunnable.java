/*
 * Asks the activity's audioPlayer whether it is playing. Only then does it show the audio bar
 * through WebViewActivity.showAudioPlayer and set the controls to the playing state; otherwise
 * nothing changes.
 */
package com.cyvotia.app418621.activity;

import android.widget.ImageView;
import android.widget.ProgressBar;

final class AudioStopRunnable implements Runnable {
	private AudioProgressListener listener;
	
	AudioStopRunnable(AudioProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		// But only if it's still in a playable state
		if (listener.activity.audioPlayer.isPlaying()) {
			// Show the audio playback bar
			WebViewActivity.showAudioPlayer(listener.activity);

			listener.playIcon.setVisibility(ImageView.GONE);
			listener.progressBar.setVisibility(ProgressBar.GONE);
			listener.pauseIcon.setVisibility(ImageView.VISIBLE);
		}
	}
}
