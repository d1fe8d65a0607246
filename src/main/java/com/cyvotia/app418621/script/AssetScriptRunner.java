/*
 * Loads an XML script from a named Android asset and parses it with SAX into statements keyed by
 * id. It then hands them to the inherited executeScripts, while the subclass decides how each one
 * runs against a datastore.
 */
package com.cyvotia.app418621.script;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.error.ScriptException;

/**
 * Executes statements found in a named asset
 */
public abstract class AssetScriptRunner extends ScriptExecutor
{
    private String assetName;

    public AssetScriptRunner(String assetName)
    {
        this.assetName = assetName;
    }

    /**
     * Run the script from assets.
     * 
     * @return the number of statements that were successfully executed
     * @throws ScriptException if the asset cannot be read or parsed
     */
    public final int runFromAssets(Context context) throws ScriptException
    {
        ScriptResults scriptResults;
        InputStream stream = null;

        try
        {
            // A missing asset, parser setup failure or malformed XML from here on is wrapped in
            // ScriptException.
            stream = context.getAssets().open(assetName);

            StatementParser sp = new StatementParser();
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser parser = spf.newSAXParser();
            XMLReader reader = parser.getXMLReader();

            reader.setContentHandler(sp);
            reader.parse(new InputSource(stream));

            scriptResults = new ScriptResults();
            scriptResults.setResults(sp.getStatements());
        } catch (Exception e)
        {
            throw new ScriptException(e);
        } finally
        {
            // The stream is closed whether or not parsing succeeded, and a close failure is only
            // logged, so it never replaces the result or the thrown exception.
            try
            {
                if (stream != null)
                {
                    stream.close();
                }
            } catch (IOException e)
            {
                ErrorLog.logError(e);
            }
        }
        // Runs after the stream is closed and outside the try, so execution errors are not wrapped
        // in ScriptException.
        return executeScripts(scriptResults.getResults());
    }
}
