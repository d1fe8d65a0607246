/*
 * Audio service listener used by the video screen that acts only on onStop, pausing the activity's
 * audioPlayer if it is playing. Every other event has an empty handler, so progress, errors and
 * completion from the audio service are ignored here.
 */
package com.cyvotia.app418621.activity;

import com.cyvotia.app418621.media.audio.AudioServiceCallback;

/**
 * Pauses the audio service's playback when the video screen connects to it, so the two don't play
 * at once.
 */
final class VideoAudioCallback implements AudioServiceCallback {

	private VideoViewActivityNew activity;

	VideoAudioCallback(VideoViewActivityNew activity) {
		this.activity = activity;
	}

	@Override
	public void onStop() {
		// Called once the connection is made.
		if (activity.audioPlayer.isPlaying()) {
			activity.audioPlayer.pause();
		}
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onProgress(float percent) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onError(String error) {
	}

	@Override
	public void onPrepared() {
	}

	@Override
	public void onCompletion() {
	}

	@Override
	public void onBuffering(float percent) {
	}

	@Override
	public void onResume() {
	}
}
