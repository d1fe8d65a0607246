package com.cyvotia.app418621.feed;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app418621.feed.components.Entity;
import com.cyvotia.app418621.feed.components.FeedEntity;
import com.cyvotia.app418621.db.DatabaseManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;
import java.util.Set;

/**
 * Manages the feed entries stored in the SQLite database.
 */
public final class EntryStore {

	private OrmLiteSqliteOpenHelper helper;
	/**
	 * Package-private because PurgeUrlsCallable deletes through these DAOs.
	 */
	Dao entryDao;
	Dao feedEntryDao;
	private TransactionManager transactions;

	/**
	 * @param context
	 *            the Android context
	 * @throws SQLException
	 *             if the DAOs cannot be created
	 */
	public EntryStore(final Context context) throws SQLException {
		helper = DatabaseManager.getInstance().getHelper(context);

		entryDao = helper.getDao(Entity.class);
		feedEntryDao = helper.getDao(FeedEntity.class);

		// Used by purgeEntries so that a batch of deletions runs in one transaction.
		transactions = new TransactionManager(helper.getConnectionSource());
	}

	/**
	 * Purges read entries from the local SQLite database beyond the given
	 * maximum.
	 * 
	 * @param max
	 *            the max number of feed entries to keep
	 * @return the number of entries purged
	 * @throws SQLException
	 *             if the database operation fails
	 */
	public final int purgeEntries(final int max) throws SQLException {
		Set toDelete = null;
		int count = 0;

		Cursor cursor = null;
		try {
			SQLiteDatabase db = helper.getReadableDatabase();
			// No ORDER BY is given, so the rows skipped are the ones SQLite returns first.
			cursor = db
					.rawQuery(
							"SELECT E.url FROM Entity E where E.status=?",
							new String[] { String.valueOf(1) });
			// Nothing is purged while fewer than max read entries exist.
			if (cursor.getCount() >= max) {
				// skip rows we're keeping
				for (int i = 0; i <= max && cursor.moveToNext(); i++) {
				}

				// isAfterLast is true when the skip loop ran past the last row, leaving nothing to
				// delete.
				if (!cursor.isAfterLast()) {
					// The set drops duplicate URLs.
					toDelete = new HashSet();
					do {
						toDelete.add(cursor.getString(0));
					} while (cursor.moveToNext());
				}
			}
			// The cursor is closed before the transaction starts. The finally block closes it only
			// if an exception came first.
			cursor.close();

			if (toDelete != null && toDelete.size() > 0) {
				// ORMLite rolls the transaction back if the callable throws, so links and entries
				// for the whole set are removed together or not at all.
				count = ((Integer) transactions
						.callInTransaction(new PurgeUrlsCallable(this, toDelete)))
						.intValue();
			}
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}

		return count;
	}

}
