package com.cyvotia.app418621.cache.store;

import java.util.Map;

/**
 * profile for a cacheable capable of taking itself out of a map and putting itself back
 * based on Map inputs as properties
 */
public interface MapPersistable 
{
	/**
	 * Receives String keys and values in the form produced by toMap.
	 */
	public abstract void restoreFromMap(Map map);
	
	public abstract Map toMap();
}
