/*
 * Adapts an Android Cursor to QueryResult, reading column index 1 and moving one row forward per
 * read.
 */
package com.cyvotia.app418621.script;

import android.database.Cursor;

/**
 * A wrapper over a cursor
 */
public final class CursorResult extends QueryResult
{
    private Cursor cursor;
    private boolean hasMore = false;

    /**
     * New up a cursor-wrapping query result
     * 
     * @param cursor
     *            the cursor that we are wrapping
     */
    public CursorResult(Cursor cursor)
    {
        this.cursor = cursor;
        // Moves to the first row up front, so an empty cursor reports no rows before any read.
        this.hasMore = cursor.moveToFirst();
    }

    @Override
    public final boolean hasNext()
    {
        return this.hasMore;
    }

    @Override
    public final boolean readBoolean()
    {
        // Only a stored 1 reads as true, and 0, 2 or any other integer reads as false.
        boolean val = ((this.cursor.getInt(1) == 1) ? true : false);
        this.hasMore = this.cursor.moveToNext();

        return val;
    }

    @Override
    public final long readLong()
    {
        long val = this.cursor.getLong(1);
        this.hasMore = this.cursor.moveToNext();
        return val;
    }
    
    @Override
    public final boolean hasColumn(String columnName)
    {
        // getColumnIndex gives -1 for an unknown column name.
        int index = this.cursor.getColumnIndex(columnName);
        return (index >= 0);
    }

    @Override
    public final void close()
    {
        this.cursor.close();
    }

}
