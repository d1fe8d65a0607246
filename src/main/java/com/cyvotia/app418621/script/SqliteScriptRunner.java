package com.cyvotia.app418621.script;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

/**
 * Execute the given script statements for this database
 */
public final class SqliteScriptRunner extends AssetScriptRunner
{
    /**
     * The database that every statement from the asset runs against.
     */
    private SQLiteDatabase database;
    
    /**
     * Provide a database and the name of the asset holding the statements to
     * execute against it.
     * 
     * @param db
     * @param assetName
     */
    public SqliteScriptRunner(SQLiteDatabase db, String assetName)
    {
        super(assetName);
        this.database = db;
    }

    @Override
    public final QueryResult query(String sql)
    {
        // The returned result owns the cursor, and the caller must close it.
        Cursor cursor = this.database.rawQuery(sql, null);
        return new CursorResult(cursor);
    }

    @Override
    public final void executeUpdate(String sql)
    {
        // Inserts and updates take the same path: compile, execute without reading rows, then
        // close.
        SQLiteStatement statement = this.database.compileStatement(sql);
        try
        {
            statement.execute();
        }
        finally
        {
            statement.close();
        }
    }

    @Override
    public final void executeInsert(String sql)
    {
        SQLiteStatement statement = this.database.compileStatement(sql);
        try
        {
            statement.execute();
        }
        finally
        {
            statement.close();
        }
    }
}
