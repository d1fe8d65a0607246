/*
 * A ResultListener that logs failures and, on each progress report, posts an empty message with
 * what value 10004 to the handler of the Context when that Context is a BaseActivity; success and
 * text messages are ignored.
 */
package com.cyvotia.app418621.image.listener;

import android.content.Context;

import com.cyvotia.app418621.activity.BaseActivity;
import com.cyvotia.app418621.callback.ResultListener;
import com.cyvotia.app418621.error.ErrorLog;

public final class ImageLoadCallback implements ResultListener {

    private Context context;

    public ImageLoadCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onSuccess(Object source, Integer resultCode) {
    }

    @Override
    public void onFailure(Exception e, Integer resultCode) {
        ErrorLog.logError(e);
    }

    @Override
    public void onMessage(String msg) {
    }

    @Override
    public void onProgress(Object source, Integer resultCode) {
        // notify the hosting activity's handler
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).getHandler().sendEmptyMessage(10004);
        }
    }
}
