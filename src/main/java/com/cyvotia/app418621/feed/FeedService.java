package com.cyvotia.app418621.feed;

import com.cyvotia.app418621.callback.ResultListener;
import com.cyvotia.app418621.feed.components.Entity;
import com.cyvotia.app418621.feed.components.Feed;

/**
 * Per-URL feed access used through the navigation component.
 */
public interface FeedService {

	/**
	 * Loads the feed for the URL.
	 * 
	 * @param url
	 *            the feed URL
	 * @return the loaded feed
	 */
	Feed loadFeed(String url);

	/**
	 * Finds an entity of a feed.
	 * 
	 * @param feedUrl
	 *            the feed URL
	 * @param entityUrl
	 *            the entity URL
	 * @return the feed entity
	 */
	Entity findEntity(final String feedUrl, final String entityUrl);

	/**
	 * Clears all the feeds in memory.
	 */
	void clearAll();

	/**
	 * Subscribes a listener to a feed.
	 * 
	 * @param feedUrl
	 *            the URL of the feed
	 * @param listener
	 *            the listener for the feed
	 */
	void subscribe(final String feedUrl, final ResultListener listener);

	/**
	 * Finds the feed in the local memory.
	 * 
	 * @param feedUrl
	 *            the feed URL to find
	 * @return the locally stored feed
	 */
	Feed findFeed(final String feedUrl);
}
