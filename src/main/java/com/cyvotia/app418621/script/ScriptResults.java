package com.cyvotia.app418621.script;

import java.util.Map;

/**
 * Holds the statements parsed from a script, keyed by statement id.
 */
public final class ScriptResults
{

    /** The actual results */
    private Map results;

    /**
     * Get the map of results
     * 
     * @return results
     */
    public final Map getResults()
    {
        // Null until setResults is called. Maps statement id to Statement.
        return this.results;
    }

    /**
     * Set the results of the parsed script
     * 
     * @param results
     *            the parsed results
     */
    public final void setResults(Map results)
    {
        this.results = results;
    }
}
