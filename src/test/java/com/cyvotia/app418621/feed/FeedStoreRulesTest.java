/*
 * Checks how the entry store's purge trims stored entries down to a maximum, on a fresh SQLite
 * database that each test opens through the DatabaseManager singleton and releases afterwards.
 * Rows are written with raw SQL, so the purge is the only store code under test, and both its
 * returned count and the link rows it leaves are asserted.
 */
package com.cyvotia.app418621.feed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app418621.db.AppDatabaseHelper;
import com.cyvotia.app418621.db.DatabaseManager;
import com.j256.ormlite.dao.DaoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The purge of read entries at its bounds, on the database that db_create.xml makes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedStoreRulesTest {

	private Context context;
	private SQLiteDatabase db;

	@Before
	public void openDatabase() {
		context = RuntimeEnvironment.getApplication();
		// the factory is set before getHelper so that the helper it builds is this one, on
		// rules.db at version 1
		DatabaseManager.getInstance().setFactory(c -> new AppDatabaseHelper(c, "rules.db", 1));
		db = DatabaseManager.getInstance().getHelper(context).getWritableDatabase();
	}

	@After
	public void closeDatabase() {
		DatabaseManager.getInstance().release();
		DatabaseManager.getInstance().setFactory(null);
		// drops ORMLite's cached DAOs so the next test does not reuse ones made for the released
		// helper
		DaoManager.clearCache();
	}

	/**
	 * with a null where clause every row of the table is counted
	 */
	private long count(String table, String where, String... args) {
		return DatabaseUtils.queryNumEntries(db, table, where, args);
	}

	@Test
	public void purgeKeepsUpToTheMaximumOfReadEntriesAndDeletesThePurgedOnesLinks() throws Exception {
		for (int i = 0; i < 3; i++) {
			db.execSQL("INSERT INTO Entity (url, status) VALUES (?, 1)", new Object[] { "http://h/r" + i });
			db.execSQL("INSERT INTO FeedEntity (feed_id, entity_id) VALUES (1, ?)", new Object[] { "http://h/r" + i });
		}
		EntryStore store = new EntryStore(context);

		// three rows with status 1: a maximum of 4 or 3 leaves none over it, while 2 deletes 3 − 2
		// = 1 entry, and its FeedEntity link goes with it, leaving 2 of the 3 links
		assertEquals(0, store.purgeEntries(4));
		assertEquals(0, store.purgeEntries(3));
		assertEquals(1, store.purgeEntries(2));
		assertEquals(2, count("FeedEntity", null));
	}
}
