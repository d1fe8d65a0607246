package com.cyvotia.app418621.cache.loader;

import android.content.Context;

import com.cyvotia.app418621.callback.ResultListener;

/**
 * profile for a request to load into a loadable cache
 */
public final class LoadRequest
{
	private ResultListener listener;
	private Loadable item;
	private Context context;

	/**
	 * @param cacheable the item to load
	 * @param callback a callback to receive updates
	 * @param context the context for the loading process
	 */
	public LoadRequest(Loadable cacheable, ResultListener callback, Context context)
	{
		// All three values may be null. LoadTask checks the listener before each callback.
		this();
		this.listener = callback;
		this.item = cacheable;
		this.context = context;
	}

	/**
	 * Leaves every field null. A task run with this request fails on getItem() and reports its
	 * fixed error code.
	 */
	public LoadRequest()
	{

	}

	/**
	 * @return a callback for load process updates
	 */
	public final ResultListener getListener()
	{
		return listener;
	}

	/**
	 * @return the item to be loaded
	 */
	public final Loadable getItem()
	{
		return item;
	}

	/**
	 * @return the context for the loading process
	 */
	public final Context getContext()
	{
		return context;
	}
}
