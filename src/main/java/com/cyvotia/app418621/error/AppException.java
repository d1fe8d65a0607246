package com.cyvotia.app418621.error;

/**
 * Base checked exception of the application
 */
public class AppException extends Exception
{
    public AppException()
    {
        super();
    }

    /**
     * Keeps the original failure as the cause, so it can still be logged.
     */
    public AppException(Throwable cause)
    {
        super(cause);
    }

}
