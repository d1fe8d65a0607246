/*
 * Holds the counts filled by FeedDiffer.sync: entries processed, and the values returned by insert
 * and delete.
 */
package com.cyvotia.app418621.db;

public final class SyncResult
{
   public int processed;
   public int added;
   public int removed;
}
