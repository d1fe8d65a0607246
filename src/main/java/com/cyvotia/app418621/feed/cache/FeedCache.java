/*
 * Persistent queued cache of feed entries keyed by URL that also serves as the feed lookup:
 * loadFeed, findFeed and findEntity read the held Feed from a stored entry, and subscribe queues a
 * load whose callbacks FeedCallbackAdapter turns into Feed objects. init must run before entries
 * fetch, since it sets the loader they use along with the TTL, capacity and reap settings.
 */
package com.cyvotia.app418621.feed.cache;

import android.content.Context;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.cache.CacheEntry;
import com.cyvotia.app418621.cache.loader.QueuedCache;
import com.cyvotia.app418621.callback.ResultListener;
import com.cyvotia.app418621.config.AppProperties;
import com.cyvotia.app418621.feed.FeedService;
import com.cyvotia.app418621.feed.components.Entity;
import com.cyvotia.app418621.feed.components.Feed;
import com.cyvotia.app418621.feed.loaders.FeedRefFactory;
import com.cyvotia.app418621.util.StorageUtils;

public final class FeedCache extends QueuedCache implements FeedService {
	
	private FeedRefFactory feedLoader;

	@Override
	public final boolean store(Comparable label, CacheEntry ref) {
		// Entries must be CacheFeedRef; setting the back reference before storing lets the entry
		// reach this cache's loader.
		CacheFeedRef feedRef = (CacheFeedRef)ref;
		feedRef.setFeedCache(this);
		return super.store(label, feedRef);
	}

	@Override
	protected final boolean isPersistent() {
		return true;
	}

	public final FeedRefFactory getFeedLoader() {
		return this.feedLoader;
	}

	@Override
	public final Feed loadFeed(String url) {
		CacheFeedRef ref = (CacheFeedRef)super.get(url);
		return ref != null ? ref.getFeed() : null;
	}

	@Override
	public final Feed findFeed(String url) {
		return loadFeed(url);
	}

	@Override
	public final Entity findEntity(String feedUrl, String entityUrl) {
		Feed feed = loadFeed(feedUrl);
		// Returns null when the feed is not cached or not loaded.
		return feed != null ? feed.findByUrl(entityUrl) : null;
	}

	@Override
	public final void subscribe(String url, ResultListener callback) {
		super.loadItem(url, new FeedCallbackAdapter(this, callback));
	}

	@Override
	public final void init(Context context) {
		super.init(context);
		// The feeds' parser and downloader, as the app's navigation holds them
		feedLoader = ComponentManager.getInstance().getFeeds().getFeedLoader();
		
		setDefaultTTL(AppProperties.getInstance().getLong("feed.cache.defaultTTL", -1L));
		
		// Either key defaults to 5242880 bytes (5 MiB); which key applies depends on whether
		// external storage is mounted.
		if (StorageUtils.isExternalStorageMounted()) {
			setMaxCapacityBytes(AppProperties.getInstance().getLong("feed.cache.maxSDCapacityBytes", 5242880L));
		} else {
			setMaxCapacityBytes(AppProperties.getInstance().getLong("feed.cache.maxCapacityBytes", 5242880L));
		}
		
		setReapCycle(AppProperties.getInstance().getLong("feed.cache.reapCycle", -1L));
	}

	protected FeedCache() {
		super(null, 0, 0);
	}
}
