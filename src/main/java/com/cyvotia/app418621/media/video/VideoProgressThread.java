/*
 * Polls a VideoView on a daemon thread every 500 ms, reporting the buffer percentage and playback
 * position whenever either changes, with position given as a fraction of the duration read at
 * construction. Polling can be suspended with pause and restarted with resumePolling, and
 * terminate ends the loop after the current pass.
 */
package com.cyvotia.app418621.media.video;

import android.widget.VideoView;

public abstract class VideoProgressThread extends Thread {
	private VideoView videoView;
	private int duration = 0;
	private boolean running = true;
	private long interval = 500;
	private int lastPosition = -1;
	private int lastBuffer = -1;
	private boolean paused = false;
	
	public VideoProgressThread(VideoView videoView) {
		this.videoView = videoView;
		this.duration = videoView.getDuration();
		setDaemon(true);
	}
	
	@Override
	public void run() {
		while(this.running == true) {
			if(this.videoView.isPlaying()) {
				int currentPosition = this.videoView.getCurrentPosition();
				if(lastPosition != currentPosition) {
					onProgress(currentPosition / (float) duration);
					
					lastPosition = currentPosition;
				}
			}
			
			// Checked even when not playing, so buffering during a pause is still reported;
			// onBuffer receives the raw 0 to 100 value, not a fraction.
			int buffer = videoView.getBufferPercentage();
			if(lastBuffer != buffer) {
				onBuffer(buffer);
				lastBuffer = buffer;
			}			
			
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
	
	/**
	 * Takes effect at the next wait. resumePolling clears it and wakes the thread.
	 */
	public final void pause() {
		this.paused = true;
	}
	
	public final synchronized void resumePolling() {
		this.paused = false;
		notifyAll();
	}
	
	public final synchronized void terminate() {
		this.running = false;
		notifyAll();
	}
	
	public abstract void onProgress(float percentage);
	
	public abstract void onBuffer(float percentage);

}
