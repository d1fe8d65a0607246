/*
 * Result listener for the feed launch. On success it starts the stored intent and closes the
 * launching activity. Progress and message updates are ignored, and a failure is only logged, so
 * the launch screen stays open.
 */
package com.cyvotia.app418621.activity;

import android.content.Intent;

import com.cyvotia.app418621.callback.ResultListener;
import com.cyvotia.app418621.error.ErrorLog;

final class FeedLaunchCallback implements ResultListener {

    private FeedLaunchActivity activity;
    private Intent intent;

    FeedLaunchCallback(FeedLaunchActivity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onProgress(Object status, Integer progress) {
    }

    @Override
    public void onMessage(String m) {
    }

    @Override
    public void onSuccess(Object status, Integer progress) {
        // finish follows startActivity, and overridePendingTransition(0, 0) comes after both so
        // the switch shows no animation.
        activity.startActivity(this.intent);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onFailure(Exception e, Integer progress) {
        ErrorLog.logError(e);
    }
}
