/*
 * Rewinds the video to the start and shows the play icon, so the next play starts from the
 * beginning.
 */
package com.cyvotia.app418621.activity;

import android.media.MediaPlayer;

import com.cyvotia.app418621.R;

/**
 * This class handles the event raised when video playback completes.
 *
 */
final class VideoCompletionListener implements MediaPlayer.OnCompletionListener {

	private VideoViewActivityNew activity;
	
	VideoCompletionListener(VideoViewActivityNew activity) {
		this.activity = activity;
	}
	
	@Override
    public void onCompletion(MediaPlayer mp) {
        // seekTo only moves the position; playback stays stopped until it is started again.
        activity.videoView.seekTo(0);
        activity.playButton.setImageResource(R.drawable.play_icon);
    }

}
