/*
 * Routes errors and warnings to the application's logger; full errors also go to the component
 * manager's tracker when one is set.
 */
package com.cyvotia.app418621.error;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.logging.Logger;
import com.cyvotia.app418621.services.LoggingService;

/**
 * Logging utilities for errors
 */
public final class ErrorLog
{
    public static final void logError(Throwable throwable)
    {
        // Only when the component manager holds a tracker does it also receive the error.
        if (ComponentManager.getInstance().getTracker() != null) {
            ComponentManager.getInstance().getTracker().logException(throwable);
        }
        Logger logger = LoggingService.getLogger();
        if (logger != null) {
            logger.error(throwable.getMessage(), throwable);
        } else {
            // With no logger available, the stack trace goes to standard error instead.
            throwable.printStackTrace();
        }

    }

    public static final void logErrorMessage(String message, Throwable throwable)
    {
        // Reaches only the logger, never the tracker.
        LoggingService.getLogger().error(message, throwable);
    }

    /**
     * Logs a warning made of the message and the throwable's message.
     */
    public static final void logWarning(String message, Throwable throwable)
    {
        LoggingService.getLogger().warn(message + ":" + throwable.getMessage());
    }

}
