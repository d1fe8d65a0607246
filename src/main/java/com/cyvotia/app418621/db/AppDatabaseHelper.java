/*
 * Builds and upgrades the app's SQLite schema by running XML scripts from the assets through
 * SqliteScriptRunner, within ORMLite's open-helper lifecycle. Creation runs db_create.xml and then
 * passes through onUpgrade. An upgrade runs db_update.xml only when the new version is higher than
 * the old one. Script errors are logged and swallowed, so opening the database carries on even
 * when a script fails.
 */
package com.cyvotia.app418621.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.error.ScriptException;
import com.cyvotia.app418621.script.SqliteScriptRunner;
import com.cyvotia.app418621.services.LoggingService;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class AppDatabaseHelper extends OrmLiteSqliteOpenHelper
{
   private Context context;
   private String dbName;

   public AppDatabaseHelper(Context context, String dbName, int version)
   {
      super(context, dbName, null, version);
      this.context = context;
      this.dbName = dbName;
   }

   @Override
   public final void onCreate(SQLiteDatabase db, ConnectionSource conn)
   {
      LoggingService.getLogger().
         info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + dbName);

      SqliteScriptRunner sqlScript = new SqliteScriptRunner(db, "db_create.xml");
      try
      {
         // Run the creation script
         sqlScript.runFromAssets(context);
      }
      catch(ScriptException ex)
      {
         // Log the error
         ErrorLog.logError(ex);
      }
      // With oldVer 1 and newVer 0, the check in onUpgrade (0 > 1) is false, so this call only
      // writes the log line and db_update.xml is not run on creation.
      onUpgrade(db, conn, 1, 0);
   }

   @Override
   public final void onUpgrade(SQLiteDatabase db, ConnectionSource conn, int oldVer, int newVer)
   {
      LoggingService.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");

      if(newVer > oldVer)
      {
         SqliteScriptRunner sqlScript = new SqliteScriptRunner(db, "db_update.xml");
         try
         {
            sqlScript.runFromAssets(context);
         }
         catch(ScriptException ex)
         {
            ErrorLog.logError(ex);
         }
      }
   }
}
