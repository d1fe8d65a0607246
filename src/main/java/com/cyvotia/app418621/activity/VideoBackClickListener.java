/*
 * Back button for the video screen: a click acts as a back press only while the controls are
 * visible and is ignored otherwise.
 */
package com.cyvotia.app418621.activity;

import android.view.View;

final class VideoBackClickListener implements View.OnClickListener {

	private VideoViewActivityNew activity;
	
	VideoBackClickListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
    	if (activity.controlsVisible) {
    		activity.onBackPressed();
    	}
    }

}
