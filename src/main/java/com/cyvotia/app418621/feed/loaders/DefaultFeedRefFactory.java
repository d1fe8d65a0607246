package com.cyvotia.app418621.feed.loaders;

public final class DefaultFeedRefFactory extends FeedRefFactory {
	
	/**
	 * Built with neither a parser nor a downloader, so getParser() returns null.
	 */
	protected DefaultFeedRefFactory() {
		super(null, null);
	}
}
