/*
 * Background task that fetches one feed through FeedManager.fetchFeed and reports the feed and
 * fetch status to a listener on the UI thread.
 */
package com.cyvotia.app418621.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app418621.callback.ResultListener;
import com.cyvotia.app418621.feed.loaders.FeedHolder;

final class FeedLoadTask extends AsyncTask {
  private FeedManager owner;
  private ResultListener listener;
  private Context context;
  private FeedHolder result;

  @Override
  protected final Object doInBackground(Object[] params) {
    String[] urls = (String[]) params;
    // Only the first URL is used; the FeedHolder stays in a field so onPostExecute can read its
    // status.
    result = owner.fetchFeed(context, urls[0], listener);
    return result.getFeed();
  }

  @Override
  protected final void onPostExecute(Object feed) {
    if (listener != null) {
      listener.onSuccess(feed, result.getStatus());
    }
  }

  public FeedLoadTask(FeedManager owner, Context context,
      ResultListener listener) {
    this.owner = owner;
    this.listener = listener;
    this.context = context;
  }
}
