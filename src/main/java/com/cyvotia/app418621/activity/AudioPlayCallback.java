/*
 * Handles a tap on the entry's audio button. It first slides in the audio bar, then decides
 * whether the player needs a fresh prepare. A request counts as new when the player has no URL yet
 * or holds a different URL from the entry's playable audio URL.
 */
package com.cyvotia.app418621.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app418621.R;
import com.cyvotia.app418621.web.UrlCallback;

final class AudioPlayCallback implements UrlCallback {
	private WebViewActivity activity;
	
	AudioPlayCallback(WebViewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void handle(String url) {
		WebViewActivity.showAudioPlayer(activity);

		// Handle resuming the previous URL, even if it's flagged as playing.
		boolean isPlaying = activity.audioPlayer.isPlaying();
		String audioUrl = activity.audioPlayer.getUrl();
		// Example: the player holds a.mp3 and the entry's audio is b.mp3, so isNew is true; if
		// both are b.mp3, isNew is false.
		boolean isNew = audioUrl == null || activity.entry.getPlayableAudioUrl().equals(audioUrl) == false;

		// If a new URL is requested and one is actively playing, pause the current
		// playback to load the URL.
		if (isNew && isPlaying) {
			activity.audioPlayer.pause();
		}

		// This is likely the first playback, or a new URL
		if (!isPlaying || isNew) {

			// Adjust display for progress
			View audioBarView = activity.findViewById(R.id.audio_player);
			ImageView playIcon = (ImageView) audioBarView.findViewById(R.id.audiobar_play);
			ImageView pauseIcon = (ImageView) audioBarView.findViewById(R.id.audiobar_pause);
			ProgressBar progressBar = (ProgressBar) audioBarView.findViewById(R.id.audiobar_spinner);

			// This block is skipped only when the same URL is already playing, so a repeat tap
			// then just reveals the bar; in every other case the spinner shows and both tracks
			// restart from zero.
			progressBar.setVisibility(ProgressBar.VISIBLE);
			playIcon.setVisibility(ImageView.GONE);
			pauseIcon.setVisibility(ImageView.GONE);
			
			// Clear out primary and secondary progress, in case it's repeat playback
			activity.audioSeekBar.setProgress(0);
			activity.audioSeekBar.setSecondaryProgress(0);

			// Initialize the player with prepare, rather than play
			activity.audioPlayer.prepare();			
		}
	}
}
