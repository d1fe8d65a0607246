package com.cyvotia.app418621.message;

import android.os.Message;

import com.cyvotia.app418621.activity.BaseActivity;

/**
 * Receives messages addressed to an activity.
 */
public interface ActivityMessageSink
{
   /**
    * Deliver a message to the given activity for processing
    */
   public void deliver(BaseActivity activity, Message message);
}
