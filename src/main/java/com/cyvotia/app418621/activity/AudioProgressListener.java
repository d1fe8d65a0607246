/*
 * Forwards audio player callbacks to the activity's UI. Each lifecycle event (start, stop,
 * prepared, resume, pause, completion, error) is wrapped in its own runnable and posted with
 * runOnUiThread. Progress and buffering fractions are scaled to the seek bar's maximum and sent to
 * the activity's handler instead. No method touches a view directly; every update goes through the
 * UI thread or the handler.
 */
package com.cyvotia.app418621.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.media.audio.AudioServiceCallback;

final class AudioProgressListener implements AudioServiceCallback {

    /**
     * Package-visible; each posted runnable is given this listener as its argument.
     */
    final WebViewActivity activity;
    final ProgressBar progressBar;
    final ImageView playIcon, pauseIcon;

    AudioProgressListener(WebViewActivity activity, ProgressBar progress, ImageView play, ImageView pause) {
        this.activity = activity;
        this.progressBar = progress;
        this.playIcon = play;
        this.pauseIcon = pause;
    }

    @Override
    public void onStart() {
        activity.runOnUiThread(new AudioStartRunnable(this));
    }

    @Override
    public void onStop() {
        activity.runOnUiThread(new AudioStopRunnable(this));
    }
    
    @Override
    public void onPrepared() {
        activity.runOnUiThread(new AudioPreparedRunnable(this));
    }

    @Override
    public void onResume() {
        activity.runOnUiThread(new AudioResumeRunnable(this));
    }

    @Override
    public void onPause() {
        activity.runOnUiThread(new AudioPauseRunnable(this));
    }

    @Override
    public void onCompletion() {
        activity.runOnUiThread(new AudioCompletionRunnable(this));
    }

    @Override
    public void onProgress(float progress) {
        // A 0.25 fraction on a seek bar with maximum 100 gives ceil(25.0) = 25; ceil rounds any
        // fraction up, so 0.001 becomes 1.
        int amount = (int) Math.ceil(((progress * activity.audioSeekBar.getMax())));

        Message msg = Message.obtain();
        // The handler tells a playback update from a buffering update (10001) by what; both carry
        // the scaled value under "progress".
        msg.what = 10002;
        msg.getData().putInt("progress", amount);
        activity.getHandler().sendMessage(msg);
    }

    @Override
    public void onBuffering(float bufferProgress) {
        // Skipped while seeking is set, which the seek bar listener holds during a drag, so no
        // buffering update is posted mid-drag.
        if (!activity.seeking) {
            int amount = (int) Math.ceil(((bufferProgress * activity.audioSeekBar.getMax())));
            Message msg = Message.obtain();
            msg.what = 10001;
            msg.getData().putInt("progress", amount);
            activity.getHandler().sendMessage(msg);
        }
    }

    @Override
    public void onError(String message) {
        // The message is wrapped in a new Exception because ErrorLog takes an exception, not a
        // string.
        ErrorLog.logError(new Exception(message));
        activity.runOnUiThread(new AudioErrorRunnable(this));
    }
}
