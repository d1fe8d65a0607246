/*
 * Exposes the key that FeedDiffer uses to match incoming items against storage.
 */
package com.cyvotia.app418621.db;

public interface Identifiable
{
   public Object getIdentifier();
}
