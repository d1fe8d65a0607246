/*
 * Runs on the UI thread and calls VideoViewActivityNew.hideControls on the activity of the timer
 * task that posted it.
 */
package com.cyvotia.app418621.activity;

/**
 * Posted by the timer task so hiding the controls runs on the UI thread.
 */
final class HideControlsRunnable implements Runnable {

    private HideControlsTimerTask task;
    
    HideControlsRunnable(HideControlsTimerTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        VideoViewActivityNew.hideControls(task.activity);
    }

}
