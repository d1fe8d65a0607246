/*
 * Seek handling for the audio bar, active only while the bar is shown. Starting a drag sets
 * seeking, which holds off buffering updates. Releasing the drag converts the bar's fraction to a
 * position and limits it to the buffered part. It then seeks the audio player there and clears the
 * flag.
 */
package com.cyvotia.app418621.activity;

import android.widget.SeekBar;

import com.cyvotia.app418621.services.LoggingService;

/**
 * Handler for seek bar change events on the audio player controller.
 */
final class WebSeekBarListener implements SeekBar.OnSeekBarChangeListener {

    private WebViewActivity activity;

    WebSeekBarListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch(SeekBar s) {
        if (activity.audioBarShown) {
            activity.seeking = true;
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar s) {
        if (activity.audioBarShown) {
            LoggingService.getLogger().debug("Seek bar is at " + s.getProgress());
            float progress = ((float) s.getProgress()) / s.getMax();
            // At 70 of 100 with 40 percent buffered, 70 > 40, so progress becomes 0.40; on a
            // 200000 ms track the seek goes to 80000.
            if ((int) (progress * 100) > activity.audioPlayer.getBufferedPercent()) {
                progress = ((float) activity.audioPlayer.getBufferedPercent()) / 100;
            }
            int newPosition = (int) (progress * activity.audioPlayer.getDuration());
            LoggingService.getLogger().debug("MediaPlayer seeking to " + newPosition);
            activity.audioPlayer.seekTo(newPosition);
            // Cleared only after seekTo, so buffering updates resume once the new position has
            // been requested.
            activity.seeking = false;
        }
    }

    @Override
    public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
    }
}
