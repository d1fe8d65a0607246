/*
 * Click listener for the audio bar's close control; it reads the activity's audioBarShown flag and
 * calls hideAudioPlayer.
 */
package com.cyvotia.app418621.activity;

import android.view.View;

/**
 * Handler for close click events on the audio player controller.
 */
final class WebCloseClickListener implements View.OnClickListener {

    private WebViewActivity activity;

    WebCloseClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hides the audio player only while its bar is shown; otherwise the click does nothing.
        if (activity.audioBarShown) {
            activity.hideAudioPlayer();
        }
    }
}
