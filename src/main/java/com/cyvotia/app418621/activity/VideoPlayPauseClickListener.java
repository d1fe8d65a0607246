/*
 * Toggles video playback on a click and switches the button icon to match the new state.
 */
package com.cyvotia.app418621.activity;

import android.view.View;

import com.cyvotia.app418621.R;

final class VideoPlayPauseClickListener implements View.OnClickListener {

	private VideoViewActivityNew activity;
	
	VideoPlayPauseClickListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
    @Override
    public void onClick(View v) {
        // Clicks are ignored while the controls are hidden or before the video is prepared, so
        // this listener never calls start on an unprepared player.
        if (activity.controlsVisible && activity.videoPrepared) {
        	if (activity.videoView.isPlaying()) {
        		activity.videoView.pause();
        		activity.playButton.setImageResource(R.drawable.play_icon);
        	} else {
        		activity.videoView.start();
        		activity.playButton.setImageResource(R.drawable.pause_icon);
        	}
        }
    }

}
