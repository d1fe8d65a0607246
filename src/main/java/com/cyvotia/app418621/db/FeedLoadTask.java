/*
 * Loads a feed on a background thread. A stored copy is used directly; otherwise the feed is
 * downloaded through FeedManager when the device is online. fetchFeed reports the outcome through
 * callback.onProgress from the worker thread, and onPostExecute then calls onSuccess or onFailure
 * on the UI thread. Errors arrive either as an exception caught in fetchFeed or through
 * TaskCallbackRelay, which writes the package-private error field.
 */
package com.cyvotia.app418621.db;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app418621.util.NetworkUtils;
import com.cyvotia.app418621.callback.ResultListener;
import com.cyvotia.app418621.feed.FeedManager;
import com.cyvotia.app418621.feed.components.Feed;
import com.cyvotia.app418621.feed.loaders.FeedHolder;

final class FeedLoadTask extends AsyncTask<String, Object, Integer>
{
   private FeedStore store;
   private Context context;
   private Feed feed;
   ResultListener callback;
   Exception error;

   public FeedLoadTask(FeedStore store, Context context, ResultListener callback)
   {
      super();
      this.store = store;
      this.callback = callback;
      this.context = context;
   }

   @Override
   protected final Integer doInBackground(String... args)
   {
      return this.fetchFeed(args);
   }

   @Override
   protected final void onPostExecute(Integer result)
   {
      // Status codes carry a success flag in their high bits
      if((result.intValue() & 0x11000000) == 16777216)
      {
         if(callback != null)
         {
            if(feed != null)
            {
               callback.onSuccess(feed, Integer.valueOf(16777216));
            }
            else
            {
               callback.onSuccess(null, Integer.valueOf(268435457));
            }
         }
      }
      else
      {
         // A failure status without a recorded exception calls nothing here, since the outcome was
         // already passed to onProgress.
         if(error != null)
         {
            if(callback != null)
            {
               callback.onFailure(error, result);
            }
         }
      }
   }

   private Integer fetchFeed(String... urls)
   {
      // Stays unchanged when the download returns no result.
      Integer result = Integer.valueOf(268435457);

      try
      {
         this.feed = FeedStore.queryFeed(urls[0], false);

         FeedHolder pendingFeed = null;

         if(feed == null)
         {
            ResultListener callbackRelay = null;

            // Check for network access
            if(NetworkUtils.isConnected(context))
            {
               // Set up callback listener to intercept any progress calls
               if(callback != null)
               {
                  // Created only when callback is non-null, which lets the relay forward messages
                  // to it without a null check.
                  callbackRelay = new TaskCallbackRelay(this);
               }

               // Download the feed
               pendingFeed = FeedManager.getInstance().downloadFeed(context, urls[0], callbackRelay);

               if(pendingFeed != null)
               {
                  result = pendingFeed.getStatus();
               }
            }
            else
            {
               // No network connection
               result = Integer.valueOf(268439824);
            }
         }
         else
         {
            result = Integer.valueOf(16777216);
         }

         if(callback != null)
         {
            if(feed != null)
            {
               callback.onProgress(feed, Integer.valueOf(16777216));
            }
            else
            {
               if(pendingFeed != null)
               {
                  feed = pendingFeed.getFeed();

                  if(feed != null)
                  {
                     callback.onProgress(feed, Integer.valueOf(16777216));
                  }
                  else
                  {
                     // An error set by the relay suppresses this progress report. onPostExecute
                     // then reports it through onFailure unless the status passes the success
                     // mask.
                     if(error == null)
                     {
                        callback.onProgress(null, Integer.valueOf(pendingFeed.getStatus()));
                     }
                  }
               }
               else
               {
                  callback.onProgress(null, result);
               }
            }
         }
      }
      catch(Exception ex)
      {
         this.error = ex;
      }

      return result;
   }
}
