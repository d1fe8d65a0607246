/*
 * Sits between a feed download and its FeedLoadTask. Messages go straight to the task's listener,
 * and a failure is stored on the task for onPostExecute. Success and progress calls are dropped,
 * because the task reports those itself.
 */
package com.cyvotia.app418621.db;

import com.cyvotia.app418621.callback.ResultListener;

final class TaskCallbackRelay implements ResultListener
{
   private FeedLoadTask task;

   TaskCallbackRelay(FeedLoadTask task)
   {
      this.task = task;
   }

   @Override
   public final void onSuccess(Object msg, Integer statusCode)
   {
      // DO NOTHING
   }

   @Override
   public final void onProgress(Object msg, Integer statusCode)
   {
      // DO NOTHING
   }

   @Override
   public final void onMessage(String msg)
   {
      task.callback.onMessage(msg);
   }

   @Override
   public final void onFailure(Exception ex, Integer statusCode)
   {
      task.error = ex;
   }
}
