package com.cyvotia.app418621.cache.store;

/**
 * profile for a cacheable capable of taking itself out of a map and putting itself back
 */
public abstract class AbstractPersistable implements MapPersistable 
{
	
}
