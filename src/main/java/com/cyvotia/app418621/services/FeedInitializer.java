/*
 * Builds the feed stack: an HTTP downloader that falls back to URLConnection, a
 * SourcedFeedRefFactory given a FeedParser and that downloader, and a FeedStore as the feed
 * service. The downloader is initialised before the factory receives it. release shuts the
 * downloader down before the base release runs.
 */
package com.cyvotia.app418621.services;

import android.content.Context;

import com.cyvotia.app418621.config.AppProperties;
import com.cyvotia.app418621.db.FeedStore;
import com.cyvotia.app418621.feed.FeedService;
import com.cyvotia.app418621.feed.parser.FeedParser;
import com.cyvotia.app418621.feed.loaders.SourcedFeedRefFactory;
import com.cyvotia.app418621.net.Downloader;
import com.cyvotia.app418621.net.FallbackDownloader;
import com.cyvotia.app418621.net.HttpDownloader;
import com.cyvotia.app418621.net.UrlDownloader;

import java.io.IOException;

public final class FeedInitializer extends BaseService {

	private FeedService feeds;
	private Downloader downloader;
	private SourcedFeedRefFactory feedLoader;

	@Override
	protected final boolean init(Context context) {

		HttpDownloader http = new HttpDownloader(context);
		UrlDownloader url = new UrlDownloader(context);
		// Both downloaders share one byte limit, 5242880 unless feed.provider.maxDataSizeBytes is
		// set, so a fallback download is capped the same as the primary.
		http.setMaxDataSize(AppProperties.getInstance().getLong("feed.provider.maxDataSizeBytes", 5 * 1024 * 1024));
		url.setMaxDataSize(http.getMaxDataSize());
		downloader = new FallbackDownloader(http, url);
		downloader.init(context);
		feedLoader = new SourcedFeedRefFactory(new FeedParser(), downloader);
		feeds = new FeedStore(context);
		
		// valid
		return true;
	}

	public final FeedService getFeeds() {
		return feeds;
	}

	public final SourcedFeedRefFactory getFeedLoader() {
		return feedLoader;
	}
	
	@Override
	protected final void release(Context context) throws IOException {
		if (downloader != null) downloader.release(context);
		super.release(context);
	}

}
