/*
 * Result listener for the splash task. A success sends empty message 10001 to the activity's
 * handler unless finished is set; a failure is only logged, and progress is ignored.
 */
package com.cyvotia.app418621.activity;

import com.cyvotia.app418621.callback.ResultListener;
import com.cyvotia.app418621.error.ErrorLog;

final class SplashTaskCallback implements ResultListener {

    private SplashActivity activity;
    /**
     * Package-visible flag; once it is true, onSuccess posts nothing, so any later success is
     * dropped.
     */
    boolean finished;

    SplashTaskCallback(SplashActivity activity) {
        this.activity = activity;
        finished = false;
    }

    @Override
    public void onFailure(Exception e, Integer progress) {
        ErrorLog.logError(e);
    }

    @Override
    public void onProgress(Object status, Integer progress) {
    }

    @Override
    public void onMessage(String m) {
    }

    @Override
    public void onSuccess(Object status, Integer progress) {
        if (!finished) {
            activity.getHandler().sendEmptyMessage(10001);
        }
    }
}
