package com.cyvotia.app418621.activity;

import com.cyvotia.app418621.ComponentManager;

// Periodically check for the splash to be over in a background thread
final class SplashTimerThread extends Thread {
	private SplashActivity splash;
	private int minDelay;

	private SplashTaskCallback callback;

	// Create the background thread
	public SplashTimerThread(SplashActivity splash, int milliSeconds, SplashTaskCallback callback) {
		super();
		this.splash = splash;
		this.minDelay = milliSeconds;
		this.callback = callback;
	}

	@Override
	// Wait for the minimum delay, then load the feeds and proceed
	public final void run() {

		long time = System.currentTimeMillis();
		// Wait for min elapsed time or until the splash is already done
		while (time - splash.startTime < minDelay && !splash.minimumTimeReached) {

			try {
				Thread.sleep(100);
				time = System.currentTimeMillis();
			}
			catch (InterruptedException ex) {
			}
		}

		// If we aren't already here, auto proceed
		if (!splash.minimumTimeReached) {
			ComponentManager.getInstance().getFeeds().getFeeds().clearAll();
			callback.finished = true;
			splash.goToMain();
		}
	}
}
