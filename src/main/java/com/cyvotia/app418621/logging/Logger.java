/*
 * Abstract logging contract with four severities, where log is a convenience that routes to info
 * so subclasses need not implement it.
 */
package com.cyvotia.app418621.logging;

public abstract class Logger {
	public abstract boolean isDebugEnabled();
	
	public abstract void debug(String message);

	public abstract void error(String message);
	
	public abstract void error(String message, Throwable t);

	public abstract void info(String message);

	public void log(String message) {
		info(message);
	}

	public abstract void warn(String message);

	public abstract void warn(String message, Throwable t);	
}
