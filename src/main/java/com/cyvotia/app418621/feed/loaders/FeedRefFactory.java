/*
 * Base feed loader: it passes the downloader to ResourceLoader, createResult supplies a
 * FeedHolder, and parse turns the fetched stream into a Feed with the given parser. Parser
 * exceptions propagate out of parse, and the status it sets is 16777217 even for an empty feed,
 * which CacheFeedRef.fetchFromProvider then rechecks by entry count.
 */
package com.cyvotia.app418621.feed.loaders;

import com.cyvotia.app418621.feed.FeedParser;
import com.cyvotia.app418621.feed.components.Feed;
import com.cyvotia.app418621.net.Downloader;
import com.cyvotia.app418621.resource.LoadResult;
import com.cyvotia.app418621.resource.Request;
import com.cyvotia.app418621.resource.ResourceLoader;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedRefFactory extends ResourceLoader {

	private FeedParser parser;

	public FeedRefFactory(FeedParser parser, Downloader downloader) {
		super(downloader);
		this.parser = parser;
	}

	@Override
	public final LoadResult createResult() {
		return new FeedHolder();
	}

	@Override
	public final void parse(LoadResult result, Request req, InputStream stream) throws SAXException, ParserConfigurationException {
		FeedHolder holder = (FeedHolder)result;
		Feed feed = parser.parse(req.getUrl(), stream);
		holder.setFeed(feed);
		holder.setStatus(16777217);
	}

	public final FeedParser getParser() {
		return this.parser;
	}
}
