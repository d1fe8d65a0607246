/*
 * Reconciles an incoming collection with what is stored. Subclasses load stored entries and
 * identifiers and perform inserts and deletes, while sync decides which items go to each. Incoming
 * items whose identifier is absent from loadIdentifiers' result are inserted, and stored entries
 * that match none of those identifiers are deleted. Progress is reported through an optional
 * listener.
 */
package com.cyvotia.app418621.db;

import com.cyvotia.app418621.callback.MessageListener;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class FeedDiffer
{
   public abstract Collection loadStored();

   public abstract Collection loadIdentifiers(Collection coll);

   public abstract int insert(Collection coll);

   public abstract int delete(Collection coll);

   public final SyncResult sync(Collection coll, MessageListener listener)
   {
      SyncResult result = new SyncResult();

      Collection idColl = this.loadIdentifiers(coll);

      Collection repoColl = this.loadStored();

      if(repoColl != null && idColl != null)
      {
         // Example: loadStored gives [A, B, D] and loadIdentifiers gives [A, B], so repoColl
         // becomes [D], the deletions. With three incoming items A, B and C, total is 1 + 3 = 4,
         // and C is the only insert.
         repoColl.removeAll(idColl);
      }

      // repoColl is used unconditionally from here on, so loadStored must not return null.
      int delSize = repoColl.size();

      int total = delSize + coll.size();

      List insertColl = new LinkedList();
      List deleteColl = new LinkedList();

      // Sort both lists into action collections.
      if(idColl != null && idColl.size() > 0)
      {
         // Can only do diff when something exists in the repository

         Iterator i = coll.iterator();
         Identifiable currItem;
         Object currId;
         while(i.hasNext())
         {
            currItem = (Identifiable) i.next();
            currId = currItem.getIdentifier();
            if(!(idColl.contains(currId)))
            {
               // ID is not currently in storage, add it to insert list
               insertColl.add(currItem);
            }

            // Because the identifier is removed, a second incoming item with the same stored
            // identifier fails the contains check and is queued for insert.
            idColl.remove(currId);

            result.processed++;
            reportProgress(result, listener, total);
         }
         idColl.clear();
      }
      else
      {
         Iterator i = coll.iterator();

         // No items exist in storage. Only filter on objects
         while(i.hasNext())
         {
            insertColl.add(i.next());

            result.processed++;
            reportProgress(result, listener, total);
         }
      }

      if(repoColl.size() > 0)
      {
         Iterator i = repoColl.iterator();
         while(i.hasNext())
         {
            deleteColl.add(i.next());

            result.processed++;
            reportProgress(result, listener, total);
         }
      }

      if(insertColl.size() > 0)
      {
         // insert and delete are called only for non-empty lists, so added and removed stay 0
         // otherwise.
         result.added = this.insert(insertColl);
      }

      if(deleteColl.size() > 0)
      {
         result.removed = this.delete(deleteColl);
      }

      return result;
   }

   private static void reportProgress(
      SyncResult result,
      MessageListener listener,
      int total)
   {
      if(listener != null)
      {
         String msg = "Updating...";
         // Example: processed 1 of total 4 gives 25.0, shown as Updating...25%.
         msg += String.valueOf(Math.round(((float) result.processed / total) * 100f));
         msg += "%";

         listener.onMessage(msg);
      }
   }
}
