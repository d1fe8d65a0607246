/*
 * Background watchdog for the splash screen. It polls every 100 ms until maxDelay milliseconds
 * have passed since the splash's startTime, or until the splash reports the feed as loaded. On
 * timeout it clears all feeds, marks the callback finished and moves to the main screen.
 */
package com.cyvotia.app418621.activity;

import com.cyvotia.app418621.ComponentManager;

// Periodically check for the splash to be over in a background thread
final class SplashTimerThread extends Thread {
	private SplashActivity splash;
	private int maxDelay;

	private SplashTaskCallback callback;

	// Create the background thread
	public SplashTimerThread(SplashActivity splash, int maxDelay, SplashTaskCallback callback) {
		super();
		this.splash = splash;
		this.maxDelay = maxDelay;
		this.callback = callback;
	}

	@Override
	// Wait for the maximum delay, then stop the feed preload and proceed
	public final void run() {

		long time = System.currentTimeMillis();
		// Wait for the maximum time or until the feed has loaded
		while (time - splash.startTime < maxDelay && !splash.feedLoaded) {

			try {
				// Example: with maxDelay 3000 and a start 1200 ms ago, about 18 more polls are
				// left.
				Thread.sleep(100);
				time = System.currentTimeMillis();
			}
			catch (InterruptedException ex) {
			}
		}

		// If we aren't already here, auto proceed
		if (!splash.feedLoaded) {
			ComponentManager.getInstance().getFeeds().getFeeds().clearAll();
			callback.finished = true;
			splash.goToMain();
		}
	}
}
