package com.cyvotia.app418621.db;

import android.content.Context;

import com.cyvotia.app418621.callback.ResultListener;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.feed.FeedManager;
import com.cyvotia.app418621.feed.FeedService;
import com.cyvotia.app418621.feed.components.Entity;
import com.cyvotia.app418621.feed.components.Feed;

import java.sql.SQLException;

/**
 * Facade to abstract lower level implementations from the user.
 * This interface can be used to load/query feed items from the database.
 */
public final class FeedStore implements FeedService
{
   /**
    * Only one background load is kept at a time.
    */
   private FeedLoadTask loadTask;
   private Context context;

   public FeedStore(Context context)
   {
      this.context = context;
   }

   /**
    * Does a full load of the feed described by the given feed URI
    * from the database.
    *
    * @param feedUri Feed URI
    * @return Fully loaded feed, or null if none is stored or loading failed
    */
   @Override
   public final Feed loadFeed(String feedUri)
   {
      Feed result = null;

      try
      {
         result = queryFeed(feedUri, false);
      }
      catch(Exception ex)
      {
         ErrorLog.logError(ex);
      }

      return result;
   }

   /**
    * Does a SIMPLE load of the feed described by the given feed URI
    * from the database.
    *
    * @param feedUri Feed URI
    * @return Simple feed (without all its entries loaded)
    */
   @Override
   public final Feed findFeed(String feedUri)
   {
      Feed result = null;

      try
      {
         result = queryFeed(feedUri, true);
      }
      catch(Exception ex)
      {
         ErrorLog.logError(ex);
      }

      return result;
   }

   /**
    * Looks up a feed Entity by its URI.
    *
    * @param entityUri Entity URI
    * @return Entity, or null if the query failed
    */
   @Override
   public final Entity findEntity(String feedUri, String entityUri)
   {
      // Only entityUri is used for the lookup.
      Entity result = null;

      try
      {
         result = FeedManager.findEntity(entityUri);
      }
      catch(SQLException ex)
      {
         ErrorLog.logError(ex);
      }

      return result;
   }

   /**
    * Loads the Feed in the background, from the database or, if it is
    * not stored, from the network.
    *
    * Calling this method again cancels an already in-progress operation.
    *
    * @param feedUri
    * @param listener
    */
   @Override
   public final void subscribe(String feedUri, ResultListener listener)
   {
      // Cancelling the old task means its onPostExecute will not run. fetchFeed never checks
      // isCancelled, though, so its onProgress calls may still reach the old listener.
      if(this.loadTask != null)
      {
         this.clearAll();
      }

      loadTask = new FeedLoadTask(this, context, listener);
      loadTask.execute(new String[] {feedUri});
   }
   
   /**
    * With simpleLoad, entries are not loaded. Returns null when no feed is stored for the URI.
    */
   static Feed queryFeed(String feedUri, boolean simpleLoad) throws SQLException
   {
      Feed result = FeedManager.findFeed(feedUri);

      if(result != null && !simpleLoad)
      {
         result.setEntries(FeedManager.getEntries(result));
      }

      return result;
   }

   /**
    * Clears all pending operations
    */
   @Override
   public final void clearAll()
   {
      if(loadTask != null)
      {
         loadTask.cancel(true);
         loadTask = null;
      }
   }
}
