/*
 * Once the media player is prepared, creates a VideoBufferListener over the activity's video view
 * and starts it as the activity's progressThread. The activity and seek bar fields are
 * package-visible so that listener can read them.
 */
package com.cyvotia.app418621.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

// Starts the buffer tracking once the video is prepared
final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
	final VideoViewActivityNew videoActivity;
	final SeekBar seekBar;
	final ProgressDialog progressDialog;
	
	VideoPreparedListener(VideoViewActivityNew videoActivity, SeekBar seekBar, ProgressDialog progressDialog) {
		this.videoActivity = videoActivity;
		this.seekBar = seekBar;
		this.progressDialog = progressDialog;		
	}

	@Override
	public final void onPrepared(MediaPlayer mp) {
		videoActivity.progressThread = new VideoBufferListener(this, videoActivity.videoView);
		videoActivity.progressThread.start(); // Kickoff
	}
}
