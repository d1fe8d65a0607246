/*
 * Timer task that, on each run, posts a HideControlsRunnable to the activity's UI thread. Its
 * activity field is read by that runnable.
 */
package com.cyvotia.app418621.activity;

import java.util.TimerTask;

final class HideControlsTimerTask extends TimerTask {

	final VideoViewActivityNew activity;
	
	HideControlsTimerTask(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Timer ticks run off the UI thread, so each tick hands the view update to it.
		activity.runOnUiThread(new HideControlsRunnable(this));
	}
}
