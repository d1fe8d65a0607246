/*
 * Load result that carries the parsed Feed next to the status kept by its base class.
 */
package com.cyvotia.app418621.feed.loaders;

import com.cyvotia.app418621.feed.components.Feed;
import com.cyvotia.app418621.resource.BaseLoadResult;

public final class FeedHolder extends BaseLoadResult {

	private Feed feed;

	public final Feed getFeed() {
		return feed;
	}

	public final void setFeed(Feed feed) {
		this.feed = feed;
	}
}
