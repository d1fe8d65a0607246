package com.cyvotia.app418621.activity;

import android.view.View;

/**
 * Handler for play click events on the audio player controller.
 */
final class WebPlayClickListener implements View.OnClickListener {

    private WebViewActivity activity;

    WebPlayClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Ignored unless the audio bar is showing, so clicks on the hidden controls do nothing.
        if (activity.audioBarShown) {
            activity.audioPlayer.play();
        }
    }
}
