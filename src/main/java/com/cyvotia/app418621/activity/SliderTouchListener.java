/*
 * Turns a finger-down inside the refresh image's bounds into a call to MainActivity.refresh. It
 * compares raw screen coordinates with the Rect, so that Rect has to be kept in screen space.
 */
package com.cyvotia.app418621.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app418621.services.LoggingService;

final class SliderTouchListener implements View.OnTouchListener {
	private MainActivity activity;
	private Rect bounds;
	
	SliderTouchListener(MainActivity activity, Rect bounds) {
		this.activity = activity;
		this.bounds = bounds;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent me) {
		boolean done = false;
		
		if (me.getAction() == MotionEvent.ACTION_DOWN) {
			if (LoggingService.getLogger().isDebugEnabled()) {
				LoggingService.getLogger().debug("Slider touch at [" + (int) me.getRawX() + "," + (int) me.getRawY() + "]");
			}
			if (this.bounds.contains((int) me.getRawX(), (int) me.getRawY())) {
				if (LoggingService.getLogger().isDebugEnabled()) {
					LoggingService.getLogger().debug("Refresh touched");
				}
				this.activity.refresh();
				done = true;
			}
		}
		
		// True only for a press inside the bounds, which consumes it; all other events fall
		// through to the view.
		return done;
	}
}
