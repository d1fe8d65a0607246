/*
 * Opens the app's ORMLite database as a service. init reads the version and name from the config
 * store, installs a DatabaseHelperFactory built on this service into DatabaseManager, and fetches
 * the helper. It then starts a background PurgeEntriesTask that trims read entries down to the
 * configured maximum. release cancels that task, releases the manager and clears the DAO cache.
 * BaseService calls release only after a start whose init returned true.
 */
package com.cyvotia.app418621.services;

import android.content.Context;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.util.Base64Codec;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.feed.PurgeEntriesTask;
import com.cyvotia.app418621.db.DatabaseManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

/**
 * Opens the local database and purges old entries from it.
 */
public final class DatabaseService extends BaseService {

    private PurgeEntriesTask purgeTask = null;
    private OrmLiteSqliteOpenHelper helper;
    /**
     * dbName and dbVersion are set in init before the factory, which is given this service, is
     * created.
     */
    String dbName;
    int dbVersion;
	private boolean useRandomName = false;

    /**
     * Database functionality is not mandatory.
     */
    @Override
    public final boolean isRequired() {
        return false;
    }

    /**
     * @param context the Android context this is running in
     * @return true if the database helper could be created
     */
    @Override
    protected final boolean init(final Context context) {
    	dbVersion = ComponentManager.getInstance().getPreferences().getConfigStore().getInt("db.version", 1);
		// A random name is the Base64 text of the bytes of a Math.random value's string. In that
		// case no purge task is started below.
		if(useRandomName){
			byte[] s = String.valueOf(Math.random()).getBytes();
			dbName = Base64Codec.encodeToString(s);
		}
		else{
			dbName = ComponentManager.getInstance().getPreferences().getConfigStore()
					.getPropertyOrDefault("db.name", "cyvotia.db");
		}
    	
        DatabaseHelperFactory factory = new DatabaseHelperFactory(this);
        DatabaseManager.getInstance().setFactory(factory);
        this.helper = DatabaseManager.getInstance().getHelper(context);

        if (helper != null && !useRandomName) {
            // A task left over from an earlier init is cancelled before a new one replaces it.
            if (purgeTask != null) {
                purgeTask.cancel(true);
            }
            purgeTask = new PurgeEntriesTask();
            purgeTask.execute(new Context[] { context });
        }

        // A null helper makes init return false, so BaseService leaves the service unstarted and
        // stop does not call release.
        return helper != null;
    }

    @Override
    protected final void release(final Context context) throws IOException {
        try {
            if (purgeTask != null) {
                purgeTask.cancel(true);
                purgeTask = null;
            }
            DatabaseManager.getInstance().release();
        } catch (Exception e) {
            ErrorLog.logError(e);
        } finally {
            // The DAO cache is cleared even when releasing the manager throws, because that
            // exception is only logged.
            DaoManager.clearCache();
        }
        super.release(context);
    }

    /**
     * @return the local ORM database in use
     */
    public final OrmLiteSqliteOpenHelper getHelper() {
        return helper;
    }

}
