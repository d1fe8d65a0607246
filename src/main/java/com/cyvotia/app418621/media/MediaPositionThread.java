/*
 * Polls a MediaPlayer on a daemon thread about every half second and reports playback progress to
 * subclasses through onProgress, as a fraction of the duration. The loop ends when terminate
 * clears the running flag and wakes the wait, or when the player throws IllegalStateException.
 */
package com.cyvotia.app418621.media;

import android.media.MediaPlayer;

import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.services.LoggingService;

public abstract class MediaPositionThread extends Thread {
	private MediaPlayer player;
	private int duration = 0;
	private boolean running = true;
	private long interval = 500;
	private int lastPosition = -1;
	private boolean paused = false;
	
	public MediaPositionThread(MediaPlayer player) {
		this.player = player;
		// Read once here, and the division in run is done in float, so a duration of 0 makes the
		// fraction infinite or NaN rather than throwing.
		this.duration = player.getDuration();
		setDaemon(true);
	}
	
	@Override
	public void run() {
		while(this.running == true) {
			try {
				if(this.player.isPlaying()) {
					int currentPosition = this.player.getCurrentPosition();
					// Only changed positions are reported, so a stalled player produces no
					// repeated callbacks.
					if(lastPosition != currentPosition) {
						
						LoggingService.getLogger().debug("MediaPlayer current position is " + currentPosition);
						onProgress(currentPosition / (float) duration);
						
						lastPosition = currentPosition;
					}
				}
			} catch(IllegalStateException e) {
				// An IllegalStateException means the player can no longer be queried, so the loop
				// stops; other exceptions are logged and polling goes on.
				ErrorLog.logError(e);
				this.running = false;
			} catch(Exception e) {
				ErrorLog.logError(e);
			}
			
			// Re-checking running under the lock that terminate also holds means its notify cannot
			// slip in between the flag test and the wait.
			synchronized(this) {
				if(this.running) {
					try {
						if(this.paused) {
							this.wait();
						} else {
							this.wait(this.interval);
						}
					} catch(InterruptedException e) {
					}
				}
			}
		}
	}
	
	public final synchronized void terminate() {
		this.running = false;
		notifyAll();
	}
	
	public final boolean isRunning() {
		return this.running;
	}
	
	public abstract void onProgress(float percentage);

}
