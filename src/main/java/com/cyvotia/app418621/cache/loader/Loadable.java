package com.cyvotia.app418621.cache.loader;

import android.content.Context;

import com.cyvotia.app418621.cache.CacheEntry;
import com.cyvotia.app418621.callback.ResultListener;

/**
 * interface for any object which needs to be loaded into a cache before enjoying its
 * potential success
 */
public interface Loadable extends CacheEntry
{
	/**
	 * sets the result code of the loading process in the object
	 */
	public abstract void setResultCode(int resultCode);
	
	/**
	 * start the loading process using the given context and listener
	 * @param context the context for the loading process
	 * @param listener the listener to receive updates
	 * @return a result code
	 */
	public abstract int load(Context context, ResultListener listener);

	/**
	 * has this loadable been loaded?
	 * @return true if it is loaded
	 */
	public abstract boolean isLoaded();
	
	/**
	 * get the most recent result code received for this item
	 * @return result code
	 */
	public abstract int getResultCode();
	
	/**
	 * get the number of the attempts which have been made to
	 * load this loadable
	 */
	public abstract int getAttempts();
	
	/**
	 * increment the attempts made to load this item
	 */
	public abstract void incrementAttempts();
}
