/*
 * Keeps the adapter's idle flag in step with the list's scroll state.
 */
package com.cyvotia.app418621.feed;

import android.widget.AbsListView;

public final class FeedScrollListener implements AbsListView.OnScrollListener {
  private FeedAdapter adapter;

  public FeedScrollListener(FeedAdapter adapter) {
    this.adapter = adapter;
  }

  @Override
  public final void onScroll(AbsListView view, int firstVisible, int count,
      int total) {}

  @Override
  public final void onScrollStateChanged(AbsListView view, int state) {
    // When scrolling stops, a paused adapter is resumed and notified so visible rows bind again.
    if (state != SCROLL_STATE_IDLE) {
      adapter.setIdle(false);
    } else {
      adapter.setIdle(true);
      if (adapter.isPaused()) {
        adapter.resumeLoading();
        adapter.notifyDataSetChanged();
      }
    }
  }
}
