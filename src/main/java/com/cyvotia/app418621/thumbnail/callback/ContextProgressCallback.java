/*
 * Result listener tied to any Context: it logs failures and, on progress, posts message 10005 to
 * the handler only when the context is a BaseActivity.
 */
package com.cyvotia.app418621.thumbnail.callback;

import android.content.Context;

import com.cyvotia.app418621.activity.BaseActivity;
import com.cyvotia.app418621.callback.ResultListener;
import com.cyvotia.app418621.error.ErrorLog;

public final class ContextProgressCallback implements ResultListener {
  private Context context;

  public ContextProgressCallback(final Context context) {
    this.context = context;
  }

  @Override
  public final void onSuccess(final Object result, final Integer resultCode) {}

  @Override
  public final void onFailure(final Exception e, final Integer resultCode) {
    ErrorLog.logError(e);
  }

  @Override
  public final void onProgress(final Object result, final Integer resultCode) {
    // Progress reports from any other kind of context, such as an application context, are dropped
    // without notice.
    if (this.context instanceof BaseActivity) {
      ((BaseActivity) this.context).getHandler().sendEmptyMessage(10005);
    }
  }

  @Override
  public final void onMessage(final String message) {}
}
