/*
 * Result listener that logs failures and, on each progress report, posts message 10002 to the
 * activity's handler; success and plain messages are ignored.
 */
package com.cyvotia.app418621.thumbnail.callback;

import com.cyvotia.app418621.activity.BaseActivity;
import com.cyvotia.app418621.callback.ResultListener;
import com.cyvotia.app418621.error.ErrorLog;

public final class ActivityProgressCallback implements ResultListener {
  private BaseActivity activity;

  public ActivityProgressCallback(final BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onSuccess(final Object result, final Integer resultCode) {}

  @Override
  public final void onFailure(final Exception e, final Integer resultCode) {
    ErrorLog.logError(e);
  }

  @Override
  public final void onProgress(final Object result, final Integer resultCode) {
    // The message is handled on the thread that owns the activity's handler, not on the caller's
    // thread.
    this.activity.getHandler().sendEmptyMessage(10002);
  }

  @Override
  public final void onMessage(final String message) {}
}
