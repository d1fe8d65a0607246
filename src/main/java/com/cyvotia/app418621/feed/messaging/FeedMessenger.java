/*
 * Turns feed-load callbacks into Android Messages posted to an activity's Handler. onProgress
 * sends a result message whose what is the caller's success code, a no-network code or a generic
 * failure code, plus a title text message on success. onFailure sends the caller's error code with
 * a readable error text. cancel stops later progress and text messages, though onFailure still
 * posts. onSuccess does nothing, so results reach the activity only through onProgress.
 */
package com.cyvotia.app418621.feed.messaging;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.util.StringUtils;
import com.cyvotia.app418621.activity.BaseActivity;
import com.cyvotia.app418621.cache.CacheErrors;
import com.cyvotia.app418621.callback.ResultListener;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.feed.components.Feed;
import com.cyvotia.app418621.services.LoggingService;

public final class FeedMessenger implements ResultListener
{
   private BaseActivity activity;
   private boolean cancelled;
   private int errorCode;
   private boolean addedToHistory;
   private int sectionView;
   private int successCode;
   private int view;
   private String section;
   private String url;
   
   @Override
   public final void onSuccess(Object result, Integer statusCode)
   {
   }
   
   @Override
   public final void onProgress(Object result, Integer statusCode)
   {
      Feed feed = (Feed) result;
      
      if(!cancelled)
      {
         // Generic feed load failure
         int msgWhat = 10006;
         
         // No network connection
         if (statusCode.intValue() == 268439824)
         {
            msgWhat = 10008;
         }         
         
         // Status codes carry a success flag in their high bits
         if((statusCode.intValue() & 0x11000000) == 16777216)
         {
            msgWhat = successCode;
         }
         else
         {
            LoggingService.getLogger()
               .debug("Feed load failed with error [" + 
                     CacheErrors.describe(statusCode) + "]");
            
            if(addedToHistory)
            {
               // The failed entry leaves the history only for failed loads, and only when
               // it was added to it.
               ComponentManager.getInstance().getRouter().loadPending();
            }
         }
      
         Bundle bundle = new Bundle();
         
         bundle.putString("url", url);
         bundle.putString("section", section);
         bundle.putInt("view", view);
         bundle.putInt("section_view", sectionView);
         // The raw status is passed along in every case, including successes.
         bundle.putInt("result", statusCode.intValue());
         
         Message resultMessage = new Message();
         
         resultMessage.setData(bundle);                  
         resultMessage.what = msgWhat;
         
         activity.getHandler().sendMessage(resultMessage);
         
         if((statusCode.intValue() & 0x11000000) == 16777216)
         {
            Bundle textBundle = new Bundle();

            String sectionName = section;
            
            // With no section name, the feed's title becomes the text message.
            if(StringUtils.isEmpty(sectionName))
            {
               sectionName = feed.getTitle();
            }
            
            textBundle.putString("text", sectionName);
            
            Message textMessage = new Message();
            
            textMessage.setData(textBundle);                  
            // Text message
            textMessage.what = 10099;
            
            activity.getHandler().sendMessage(textMessage);      
         }
      }
   }
   
   public FeedMessenger(
         BaseActivity activity, 
         String url, 
         String section, 
         int view, 
         int successCode,             
         int errorCode,
         boolean addedToHistory
         )
   {
      this.cancelled = false;
      this.activity = activity;
      this.section = section;
      this.url = url;
      this.view = view;
      // sectionView is always R.id.slider; no constructor argument sets it.
      this.sectionView = R.id.slider;
      this.successCode = successCode;
      this.errorCode = errorCode;
      this.addedToHistory = addedToHistory;
   }

   public final void cancel()
   {
      // Checked by onProgress and onMessage only; onFailure runs regardless.
      this.cancelled = true;
   }
   
   @Override
   public final void onMessage(String message)
   {
      if(!cancelled)
      {
         Bundle textBundle = new Bundle();
         textBundle.putString("text", message);
         
         Message msg = new Message();
         
         msg.setData(textBundle);
         // Text message
         msg.what = 10099;
         
         activity.getHandler().sendMessage(msg);         
      }
   }
      
  
   @Override
   public final void onFailure(Exception ex, Integer statusCode)
   {
      // Goes through onMessage, so this Error text is skipped after cancel, while the error-code
      // message below is still sent.
      this.onMessage("Error");
         
      ErrorLog.logError(ex);
      
      Message msg = new Message();      
      msg.what = errorCode;
      
      Bundle errorBundle = new Bundle();
      // The bundle carries the readable text from CacheErrors alongside the raw status.
      errorBundle.putString("text", CacheErrors.getMessage(activity, statusCode));
      errorBundle.putInt("result", statusCode.intValue());
      
      msg.setData(errorBundle);
      activity.getHandler().sendMessage(msg);      
   }
}
