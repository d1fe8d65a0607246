/*
 * Progress thread for AudioService that passes each playback fraction to the registered remote
 * callback and reports any failure of that call through the service's reportError.
 */
package com.cyvotia.app418621.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app418621.media.MediaPositionThread;

final class ProgressUpdater extends MediaPositionThread {
	private ServiceBinder binder;
	
	ProgressUpdater(ServiceBinder binder, MediaPlayer player) {
		super(player);
		this.binder = binder;
	}
	
	@Override
	public final void onProgress(float percentage) {
		if(binder.audioService.callback != null)
			try {
				binder.audioService.callback.onProgress(percentage);
			} catch(Exception e) {
				binder.audioService.reportError(e);
			}
	}
}
