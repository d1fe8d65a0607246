package com.cyvotia.app418621.activity;

import android.view.View;

/**
 * Handler for refresh click events on the audio player controller.
 */
final class WebRefreshClickListener implements View.OnClickListener {

    private WebViewActivity activity;

    WebRefreshClickListener(WebViewActivity activity) {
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
