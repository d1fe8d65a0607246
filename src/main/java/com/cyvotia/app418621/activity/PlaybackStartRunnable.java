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
        parent.listener.activity.videoView.start();
        parent.listener.activity.showControls();
        parent.listener.activity.scheduleHideControls();
        parent.listener.activity.playButton.setImageResource(R.drawable.pause_icon);
    }

}
