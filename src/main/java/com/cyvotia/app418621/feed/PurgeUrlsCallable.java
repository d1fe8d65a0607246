/*
 * For each URL in the set, deletes the FeedEntity link rows whose entity_id is that URL, then the
 * Entity rows with that url, through the DAOs held by the EntryStore. EntryStore.purgeEntries runs
 * it with callInTransaction and reads the returned Integer as its purge count.
 */
package com.cyvotia.app418621.feed;

import com.cyvotia.app418621.services.LoggingService;
import com.j256.ormlite.stmt.DeleteBuilder;

import java.sql.SQLException;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Deletes the entries with the given URLs and their feed links.
 */
final class PurgeUrlsCallable implements Callable {

	private EntryStore store;
	private Set urls;

	PurgeUrlsCallable(EntryStore store, Set urls) {
		this.store = store;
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

			LoggingService.getLogger().info(
					"FeedEntryPurger purging entry " + url);

			// Link rows are removed first, so no link row is left pointing at an entity that is
			// already deleted.
			DeleteBuilder feBuilder = store.feedEntryDao.deleteBuilder();
			feBuilder.where().eq("entity_id", url);
			store.feedEntryDao.delete(feBuilder.prepare());

			DeleteBuilder builder = store.entryDao.deleteBuilder();
			builder.where().eq("url", url);
			// Only deleted entity rows are counted, so a URL that has links but no entity adds 0.
			count += store.entryDao.delete(builder.prepare());
		}
		return count;
	}
}
