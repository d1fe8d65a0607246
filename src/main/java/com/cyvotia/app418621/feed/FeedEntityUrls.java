/*
 * Database side of a feed diff in which entities are identified by URL, filling in FeedDiffer's
 * four operations. loadStored lists the URLs already linked to this feed through the FeedEntity
 * join table, loadIdentifiers lists which incoming entities' URLs already exist in the Entity
 * table, and insert and delete each run SaveEntriesCallable or MarkEntriesReadCallable inside one
 * ORMLite transaction. The DAOs and transaction manager come from the one helper fetched in the
 * constructor. SQL errors are logged, not thrown, so callers see null collections or zero counts
 * instead.
 */
package com.cyvotia.app418621.feed;

import android.content.Context;

import com.cyvotia.app418621.db.DatabaseManager;
import com.cyvotia.app418621.db.FeedDiffer;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.feed.components.Entity;
import com.cyvotia.app418621.feed.components.Feed;
import com.cyvotia.app418621.feed.components.FeedEntity;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class FeedEntityUrls extends FeedDiffer {
  private OrmLiteSqliteOpenHelper dbHelper;
  Dao entityDao;
  Dao feedEntityDao;
  Feed feed;
  private TransactionManager transactionManager;

  public FeedEntityUrls(Context context, Feed feed) throws SQLException {
    dbHelper = DatabaseManager.getInstance().getHelper(context);
    this.entityDao = dbHelper.getDao(Entity.class);
    this.feedEntityDao = dbHelper.getDao(FeedEntity.class);
    this.feed = feed;
    transactionManager =
        new TransactionManager(dbHelper.getConnectionSource());
  }

  @Override
  public final Collection loadStored() {
    GenericRawResults results = null;
    Set urls = null;
    try {
      // FeedEntity stores the entity's URL as entity_id, so the join matches on E.url; the feed id
      // is bound as a string argument.
      results =
          entityDao.queryRaw(
              "SELECT E.url FROM Entity E "
                  + "INNER JOIN FeedEntity FE ON FE.entity_id = E.url "
                  + "INNER JOIN Feed F ON F.id = FE.feed_id "
                  + "WHERE F.id=?", feed.getId() + "");

      // The set is created only after the query succeeds, so a failed query returns null rather
      // than an empty set.
      urls = new TreeSet();
      for (Iterator i = results.getResults().iterator(); i.hasNext();) {
        String[] columns = (String[]) i.next();
        urls.add(columns[0]);
      }
    } catch (SQLException e) {
      ErrorLog.logError(e);
    } finally {
      try {
        if (results != null) {
          // Closing the raw results releases their database resources whether or not reading
          // succeeded.
          results.close();
        }
      } catch (SQLException e) {
        ErrorLog.logError(e);
      }
    }
    return urls;
  }

  @Override
  public final Collection loadIdentifiers(Collection incoming) {
    GenericRawResults results = null;
    Set urls = null;
    // Null or empty input skips the query entirely and returns null.
    if (incoming != null && incoming.size() > 0) {
      try {
        StringBuilder query = new StringBuilder();
        List args = new ArrayList();
        query.append("SELECT E.url FROM Entity E " + "WHERE E.url IN (");
        int i = 0;
        // One placeholder per entity: three entities give IN (?,?,?) with their three URLs as
        // arguments in the same order.
        for (Iterator j = incoming.iterator(); j.hasNext(); i++) {
          Entity entity = (Entity) j.next();
          if (i > 0) {
            query.append(",");
          }
          // URLs are bound as parameters rather than quoted into the SQL
          query.append("?");
          args.add(String.valueOf(entity.getUrl()));
        }
        query.append(")");
        results = entityDao.queryRaw(query.toString(),
            (String[]) args.toArray(new String[args.size()]));

        // Only URLs found in the Entity table come back, so an incoming entity missing from the
        // result has no stored row.
        urls = new TreeSet();
        for (Iterator j = results.getResults().iterator(); j.hasNext();) {
          String[] columns = (String[]) j.next();
          urls.add(columns[0]);
        }
      } catch (SQLException e) {
        ErrorLog.logError(e);
      } finally {
        try {
          if (results != null) {
            results.close();
          }
        } catch (SQLException e) {
          ErrorLog.logError(e);
        }
      }
    }
    return urls;
  }

  @Override
  public final int insert(Collection added) {
    int newCount = 0;
    if (added != null) {
      try {
        // The callable's Integer is the count; if the transaction throws, ORMLite rolls it back
        // and 0 is returned.
        newCount =
            ((Integer) transactionManager.callInTransaction(new SaveEntriesCallable(this,
                added))).intValue();
      } catch (SQLException e) {
        ErrorLog.logError(e);
      }
    }
    return newCount;
  }

  @Override
  public final int delete(Collection deleted) {
    int deletedCount = 0;
    if (deleted != null) {
      try {
        // Same pattern as insert: one transaction, 0 on null input or failure.
        deletedCount =
            ((Integer) transactionManager.callInTransaction(new MarkEntriesReadCallable(this,
                deleted))).intValue();
      } catch (SQLException e) {
        ErrorLog.logError(e);
      }
    }
    return deletedCount;
  }
}
