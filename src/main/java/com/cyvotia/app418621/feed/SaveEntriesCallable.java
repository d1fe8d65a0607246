/*
 * Inserts each given Entity with a new creation date, then a FeedEntity linking it to the helper's
 * feed. It returns how many entries had both inserts report exactly one row.
 */
package com.cyvotia.app418621.feed;

import com.cyvotia.app418621.feed.components.Entity;
import com.cyvotia.app418621.feed.components.FeedEntity;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.concurrent.Callable;

/**
 * Saves entries and links them to the feed.
 */
final class SaveEntriesCallable implements Callable {

    private FeedEntityUrls helper;
    private Collection entries;

    SaveEntriesCallable(final FeedEntityUrls helper, final Collection entries) {
        this.helper = helper;
        this.entries = entries;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final Object call() throws SQLException {
        int count = 0;
        for (Iterator i = entries.iterator(); i.hasNext(); ) {
            Entity e = (Entity) i.next();

            // result starts true and is ANDed with each create. If the entity insert returns 1 but
            // the link insert returns 0, result becomes false and the entry is not counted.
            boolean result = true;

            e.setDateCreated(new Date());
            result &= helper.entityDao.create(e) == 1;

            FeedEntity fe = new FeedEntity();
            fe.setFeed(helper.feed);
            fe.setEntity(e);
            // The compound &= still evaluates the create, so the link row is inserted even when
            // the entity insert reported no row.
            result &= helper.feedEntityDao.create(fe) == 1;

            if (result) {
                count++;
            }
        }
        return count;
    }
}
