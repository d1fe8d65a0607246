package com.cyvotia.app418621.script;

/**
 * Represents the result of a query of some sort.
 */
public abstract class QueryResult
{

    /**
     * Do we have another row?
     * 
     * @return whether or not a row is available to read
     */
    public abstract boolean hasNext();

    /**
     * Does the given column ID exist?
     * 
     * @return whether or not the column is valid
     */
    public abstract boolean hasColumn(String columnId);

    /**
     * Read a boolean value from the next row
     * 
     * @return the value of the next row
     */
    public abstract boolean readBoolean();

    /**
     * Read a long from the next row
     * 
     * @return the value of the next row
     */
    public abstract long readLong();

    /**
     * Close the query result
     */
    public abstract void close();
}
