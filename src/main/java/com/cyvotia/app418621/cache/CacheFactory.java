/*
 * Called by BaseCache.get on a miss; whatever it returns is stored under the key at once.
 */
package com.cyvotia.app418621.cache;

/**
 * Makes the entry for a key that a BaseCache does not hold yet.
 */
public interface CacheFactory
{
	public CacheEntry create(Comparable key);
}
