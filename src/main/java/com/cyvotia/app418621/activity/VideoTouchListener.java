/*
 * Shows the video controls and restarts their hide timer on each finger-down. Returning false
 * leaves the event unconsumed, so other handlers still receive it.
 */
package com.cyvotia.app418621.activity;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {

	private VideoViewActivityNew activity;
	
	VideoTouchListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.showControls();
            activity.scheduleHideControls();
        }
        return false;
	}

}
