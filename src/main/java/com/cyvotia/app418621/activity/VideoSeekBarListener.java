/*
 * While the user drags, the controls' hide timer is cancelled, and progress polling is paused if
 * the video is playing. On release, the bar's fraction is mapped to a position and the video seeks
 * there. Polling then resumes if the video is playing, and the hide is rescheduled.
 */
package com.cyvotia.app418621.activity;

import android.widget.SeekBar;

/**
 * This class handles the event when the user changes the progress in the video.
 */
final class VideoSeekBarListener implements SeekBar.OnSeekBarChangeListener {

	private VideoViewActivityNew activity;
	
	VideoSeekBarListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {        
    }

	@Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    	// This cancel runs even when the controls are hidden, unlike the polling pause below.
    	activity.cancelHideControls();
        if (activity.controlsVisible && activity.videoView.isPlaying()) {
        	activity.progressThread.pause();
        }
    }

	@Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (activity.controlsVisible) {
        	// Progress 300 of a maximum of 1000 on a 120000 ms video gives 0.3 × 120000 = 36000
        	// ms.
        	float ratio = (float) seekBar.getProgress() / seekBar.getMax();
        	int targetPosition = (int) (ratio * activity.videoView.getDuration());
        	activity.videoView.seekTo(targetPosition);
        	if (activity.videoView.isPlaying()) {
        		activity.progressThread.resumePolling();
        	}
        	activity.scheduleHideControls();
        }
    }

}
