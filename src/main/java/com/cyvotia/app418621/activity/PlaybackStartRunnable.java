/*
 * Runnable that moves the video screen from loading to playing. It closes the progress dialog,
 * starts playback, shows the controls and schedules their hiding, then switches the button to the
 * pause icon.
 */
package com.cyvotia.app418621.activity;

import com.cyvotia.app418621.R;

final class PlaybackStartRunnable implements Runnable {

    private VideoBufferListener parent;
    
    PlaybackStartRunnable(VideoBufferListener parent) {
        this.parent = parent;
    }
    
    @Override
    public void run() {
        parent.listener.progressDialog.dismiss();
        parent.listener.videoActivity.videoView.start();
        parent.listener.videoActivity.showControls();
        parent.listener.videoActivity.scheduleHideControls();
        parent.listener.videoActivity.playButton.setImageResource(R.drawable.pause_icon);
    }

}
