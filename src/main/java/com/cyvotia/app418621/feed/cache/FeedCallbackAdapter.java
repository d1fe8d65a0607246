/*
 * Wraps a caller's ResultListener for FeedCache.subscribe: each success or progress source is
 * unwrapped from its CacheFeedRef into the held Feed, which may be null, while messages and
 * failures pass straight through.
 */
package com.cyvotia.app418621.feed.cache;

import com.cyvotia.app418621.callback.ResultListener;

final class FeedCallbackAdapter implements ResultListener {
	
	private FeedCache cache;
	private ResultListener listener;

	FeedCallbackAdapter(FeedCache cache, ResultListener listener) {
		this.cache = cache;
		this.listener = listener;
	}

	@Override
	public final void onSuccess(Object source, Integer flag) {
		// A source of any other type throws ClassCastException.
		CacheFeedRef feedRef = (CacheFeedRef)source;
		listener.onSuccess(feedRef.getFeed(), flag);
	}

	@Override
	public final void onProgress(Object source, Integer flag) {
		CacheFeedRef feedRef = (CacheFeedRef)source;
		listener.onProgress(feedRef.getFeed(), flag);
	}

	@Override
	public final void onMessage(String message) {
		this.listener.onMessage(message);
	}

	@Override
	public final void onFailure(Exception exception, Integer flag) {
		this.listener.onFailure(exception, flag);
	}
}
