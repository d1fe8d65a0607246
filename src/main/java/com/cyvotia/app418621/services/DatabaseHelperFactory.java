package com.cyvotia.app418621.services;

import android.content.Context;

import com.cyvotia.app418621.db.AppDatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Builds a new AppDatabaseHelper on each call, reading dbName and dbVersion from the service at that
 * moment.
 */
final class DatabaseHelperFactory implements SqliteOpenHelperFactory {

	private DatabaseService service;

	DatabaseHelperFactory(DatabaseService service) {
		this.service = service;
	}

	@Override
	public OrmLiteSqliteOpenHelper getHelper(Context context) {
		return new AppDatabaseHelper(context, service.dbName, service.dbVersion);
	}
}
