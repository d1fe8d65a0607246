/*
 * Sets status 1 and a fresh modification date on each stored entity whose id is one of the given
 * URLs, through the entity DAO held by a FeedEntityUrls. It returns how many updates changed
 * exactly one row.
 */
package com.cyvotia.app418621.feed;

import com.cyvotia.app418621.feed.components.Entity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Marks the entries with the given URLs as read.
 */
final class MarkEntriesReadCallable implements Callable {

	private FeedEntityUrls helper;
	private Collection urls;

	MarkEntriesReadCallable(FeedEntityUrls helper, Collection urls) {
		this.helper = helper;
		this.urls = urls;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final Object call() throws SQLException {
		int count = 0;
		for (Iterator i = urls.iterator(); i.hasNext();) {
			String url = (String) i.next();
			boolean result = false;
			// queryForId uses the URL as the entity id. An unknown URL gives null and is skipped
			// without being counted.
			Entity e = (Entity) helper.entityDao.queryForId(url);
			if (e != null) {
				e.setStatus(1);
				e.setDateModified(new Date());
				result = helper.entityDao.update(e) == 1;
			}
			// A URL that appears twice in the collection is updated and counted twice.
			if (result) {
				count++;
			}
		}
		return count;
	}
}
