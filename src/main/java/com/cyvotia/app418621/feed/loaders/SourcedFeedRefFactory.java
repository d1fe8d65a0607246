/*
 * Concrete feed loader built from a caller-supplied parser and downloader, adding nothing to its
 * base.
 */
package com.cyvotia.app418621.feed.loaders;

import com.cyvotia.app418621.feed.FeedParser;
import com.cyvotia.app418621.net.Downloader;

public final class SourcedFeedRefFactory extends FeedRefFactory {

	public SourcedFeedRefFactory(FeedParser parser, Downloader downloader) {
		super(parser, downloader);
	}
}
