/*
 * Contract a BaseCache relies on: getFileSize feeds its byte cap and the running total during
 * eviction, and onRemove is called on every drop with whether the files go too. BaseCache itself
 * never calls save or load.
 */
package com.cyvotia.app418621.cache;

import android.content.Context;

/**
 * An entry of a BaseCache, kept in memory under its key and backed by files.
 */
public interface CacheEntry
{
	public Comparable getKey();

	/**
	 * @return the bytes its files take, counted against the cache's byte cap
	 */
	public long getFileSize(Context context);

	/**
	 * called when the cache drops the entry
	 * @param removeFiles true to delete its files as well
	 */
	public boolean onRemove(Context context, boolean removeFiles);

	public boolean save(Context context);

	public boolean load(Context context);
}
