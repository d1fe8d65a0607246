/*
 * Replaces the loading dialog with an error dialog when the video player reports a failure.
 */
package com.cyvotia.app418621.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app418621.R;
import com.cyvotia.app418621.util.DialogUtils;

/**
 * This class handles the event raised when an error occurs.
 *
 */
final class VideoErrorListener implements MediaPlayer.OnErrorListener {

    private ProgressDialog dialog;
    private VideoViewActivityNew activity;

    VideoErrorListener(VideoViewActivityNew activity, ProgressDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        dialog.dismiss();
        DialogUtils.showErrorDialog(activity, activity.getText(R.string.video_error_message));
        // Returning true marks the error as handled. As a result, VideoView shows no error dialog
        // of its own and MediaPlayer does not go on to call the completion listener.
        return true;
    }

}
