package com.cyvotia.app418621.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.error.ErrorLog;

import java.sql.SQLException;

/**
 * Purges old read entries from the local SQLite database.
 */
public final class PurgeEntriesTask extends AsyncTask {

	/**
	 * Purges the local SQLite database down to the configured maximum of
	 * entries.
	 * 
	 * @param contexts
	 *            the Android context used to open the database
	 * @return null
	 */
	@Override
	protected final Object doInBackground(final Object[] contexts) {
		// The cast requires a Context array. A plain Object array throws ClassCastException, and
		// only the first element is used.
		return purge((Context[]) contexts);
	}

	/**
	 * Keeps up to "max.entries" read entries, 100 by default. A SQLException is logged and the
	 * result is always null.
	 */
	private static Void purge(final Context... contexts) {
		try {
			new EntryStore(contexts[0])
					.purgeEntries(ComponentManager
							.getInstance()
							.getPreferences()
							.getConfigStore()
							.getInt("max.entries", 100));
		} catch (SQLException e) {
			ErrorLog.logError(e);
		}

		return null;
	}
}
