/*
 * Refreshes the feed list on request: it redraws the adapter's rows when the adapter is idle, and
 * otherwise calls pauseLoading instead of redrawing.
 */
package com.cyvotia.app418621.feed.messages;

import android.os.Message;

import com.cyvotia.app418621.activity.BaseActivity;
import com.cyvotia.app418621.feed.FeedAdapter;
import com.cyvotia.app418621.message.ActivityMessageSink;

public final class FeedRefreshHandler implements ActivityMessageSink {

	private FeedAdapter adapter;

	public FeedRefreshHandler(FeedAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void deliver(BaseActivity activity, Message msg) {
		if (adapter.isIdle()) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.pauseLoading();
		}
	}
}
