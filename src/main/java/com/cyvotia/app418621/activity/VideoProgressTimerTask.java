package com.cyvotia.app418621.activity;

import java.util.TimerTask;

final class VideoProgressTimerTask extends TimerTask {

	final VideoViewActivityNew activity;
	
	VideoProgressTimerTask(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		// Timer ticks run off the UI thread, so each tick hands the view update to it.
		activity.runOnUiThread(new VideoProgressRunnable(this));
	}
}
