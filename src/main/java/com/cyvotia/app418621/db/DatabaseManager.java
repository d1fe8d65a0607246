/*
 * Holds one process-wide ORMLite open helper, which a factory creates lazily on the first request
 * and release closes. setFactory can swap the factory, but the factory is read only while no
 * helper exists. To take effect, it must be set before the first getHelper or after a release.
 */
package com.cyvotia.app418621.db;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public final class DatabaseManager
{
   private static final DatabaseManager instance = new DatabaseManager();
   private OpenHelperManager.SqliteOpenHelperFactory factory;
   /**
    * Volatile so that the unlocked null check in getHelper sees a fully constructed helper
    * published by another thread.
    */
   private volatile OrmLiteSqliteOpenHelper helper = null;

   private DatabaseManager()
   {

   }

   public static final DatabaseManager getInstance()
   {
      return DatabaseManager.instance;
   }

   public final void setFactory(OpenHelperManager.SqliteOpenHelperFactory factory)
   {
      this.factory = factory;
   }

   /**
    * Get a helper for this connection source.
    */
   public final OrmLiteSqliteOpenHelper getHelper(Context context)
   {
      if(helper == null)
      {
         // double-checked locking
         synchronized(this)
         {
            // try again ...
            if(helper == null)
            {
               // make sure we have a factory
               if(this.factory == null)
               {
                  // if not, use the default
                  this.factory = new ClassNameProvidedOpenHelperFactory();
               }

               // use the factory to create a helper, only once
               helper = this.factory.getHelper(context);
            }
         }
      }
      return helper;
   }

   public final void release()
   {
      synchronized(this)
      {
         if(helper != null)
         {
            try
            {
               helper.close();
            }
            catch(NullPointerException ex)
            {
               // do nothing
            }

            // Cleared so that the next getHelper builds a new helper from the current factory.
            helper = null;
         }
      }
   }
}
