package com.cyvotia.app418621.feed;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app418621.db.AppDatabaseHelper;
import com.cyvotia.app418621.db.DatabaseManager;
import com.cyvotia.app418621.db.SyncResult;
import com.cyvotia.app418621.feed.components.Entity;
import com.cyvotia.app418621.feed.components.Feed;
import com.j256.ormlite.dao.DaoManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The stored feed's rules: the sync of a download against the stored entries, and the purge of
 * read entries, on the database that db_create.xml makes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedStoreRulesTest {

	private Context context;
	private SQLiteDatabase db;

	@Before
	public void openDatabase() {
		context = RuntimeEnvironment.getApplication();
		DatabaseManager.getInstance().setFactory(c -> new AppDatabaseHelper(c, "rules.db", 1));
		db = DatabaseManager.getInstance().getHelper(context).getWritableDatabase();
	}

	@After
	public void closeDatabase() {
		DatabaseManager.getInstance().release();
		DatabaseManager.getInstance().setFactory(null);
		DaoManager.clearCache();
	}

	private static List<Entity> entries(String... urls) {
		List<Entity> entries = new ArrayList<Entity>();
		for (String url : urls) {
			Entity e = new Entity();
			e.setUrl(url);
			e.setContent("");
			entries.add(e);
		}
		return entries;
	}

	private long count(String table, String where, String... args) {
		return DatabaseUtils.queryNumEntries(db, table, where, args);
	}

	@Test
	public void syncAddsNewEntriesLinkedToTheFeedAndMarksGoneOnesRead() throws Exception {
		Feed feed = new Feed();
		feed.setUrl("http://h/feed");
		DatabaseManager.getInstance().getHelper(context).getDao(Feed.class).create(feed);
		new FeedEntityUrls(context, feed).sync(entries("http://h/a", "http://h/b"), null);

		List<String> progress = new ArrayList<String>();
		SyncResult result = new FeedEntityUrls(context, feed).sync(entries("http://h/b", "http://h/c"), progress::add);

		assertEquals(1, result.added);
		assertEquals(1, result.removed);
		assertEquals(Arrays.asList("Updating...33%", "Updating...67%", "Updating...100%"), progress);
		assertEquals(1, count("Entity", "url=? AND status=1", "http://h/a"));
		assertEquals(2, count("Entity", "status=0"));
		assertEquals(3, count("FeedEntity", "feed_id=?", String.valueOf(feed.getId())));
	}

	@Test
	public void purgeDeletesOnlyReadEntriesBeyondTheMaximumWithTheirLinks() throws Exception {
		for (int i = 0; i < 3; i++) {
			db.execSQL("INSERT INTO Entity (url, status) VALUES (?, 1)", new Object[] { "http://h/r" + i });
			db.execSQL("INSERT INTO FeedEntity (feed_id, entity_id) VALUES (1, ?)", new Object[] { "http://h/r" + i });
		}
		db.execSQL("INSERT INTO Entity (url, status) VALUES ('http://h/unread', 0)");
		EntryStore store = new EntryStore(context);

		assertEquals(0, store.purgeEntries(4));
		assertEquals(0, store.purgeEntries(3));
		assertEquals(1, store.purgeEntries(2));
		assertEquals(2, count("Entity", "status=1"));
		assertEquals(2, count("FeedEntity", null));
		assertEquals(1, count("Entity", "status=0"));
	}
}
