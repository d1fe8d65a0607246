/*
 * Listener interface through which AudioServiceClient reports playback state, progress, buffering
 * and errors to the app.
 */
package com.cyvotia.app418621.media.audio;

public interface AudioServiceCallback {
	public void onStart();
	public void onStop();
	public void onProgress(float percent);
	public void onPause();
	public void onError(String error);
	public void onPrepared();
	public void onCompletion();
	public void onBuffering(float percent);
	public void onResume();
}
