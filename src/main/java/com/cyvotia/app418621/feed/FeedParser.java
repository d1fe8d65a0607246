/*
 * Abstract parser contract: builds a Feed from a stream read from url, throwing SAX or parser
 * configuration errors.
 */
package com.cyvotia.app418621.feed;

import com.cyvotia.app418621.feed.components.Feed;

import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public abstract class FeedParser {

  public abstract Feed parse(String url, InputStream in) throws SAXException, ParserConfigurationException;
}
