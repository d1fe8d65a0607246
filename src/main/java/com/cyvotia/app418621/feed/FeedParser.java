package com.cyvotia.app418621.feed;

import com.cyvotia.app418621.feed.components.Feed;

import java.io.InputStream;

/**
 * Subclasses build a Feed from the given input stream.
 */
public abstract class FeedParser {

  public abstract Feed parse(String str, InputStream inputstream);
}
