package com.cyvotia.app418621.error;

/**
 * Used to signify an error while loading or parsing a script.
 */
public final class ScriptException extends AppException
{
    public ScriptException()
    {
        super();
    }

    /**
     * AssetScriptRunner wraps any read or parse failure through this constructor.
     */
    public ScriptException(Throwable cause)
    {
        super(cause);
    }

}
