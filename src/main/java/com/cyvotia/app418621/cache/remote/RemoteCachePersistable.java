package com.cyvotia.app418621.cache.remote;

import android.content.Context;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.util.Md5Hasher;
import com.cyvotia.app418621.cache.loader.Loadable;
import com.cyvotia.app418621.cache.store.AndroidCachePersistable;
import com.cyvotia.app418621.callback.ResultListener;
import com.cyvotia.app418621.resource.Request;
import com.cyvotia.app418621.services.LoggingService;
import com.cyvotia.app418621.services.NetworkState;

import java.util.HashMap;
import java.util.Map;

/**
 * profile for a cacheable capable of restoring itself
 * from the Android file system and loading from a remote provider
 * if necessary
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable implements Loadable, Request
{
	/**
	 * Stays -1 until a fetch from the provider succeeds. Kept across restarts through toMap and
	 * restoreFromMap.
	 */
	private long lastLoadedTime = -1;
	protected String url;
	/**
	 * Code reported before any load. Saved and restored under the "result" key.
	 */
	private int resultCode = 17895697;
	private int attempts = 0;
	
	@Override
	public final Comparable getKey() 
	{
		// The url is both the cache key and, once hashed, the file name. Set it before the item is
		// cached or saved.
		return url;
	}
	
	@Override
	public final String getUrl() 
	{
		return url;
	}
	
	/**
	 * sets the remote url for this object
	 * @param url the url to set
	 */
	public final void setUrl(String url)
	{
		this.url = url;
	}
	
	@Override
	public final int getResultCode()
	{
		return this.resultCode;
	}
	
	/**
	 * set the result code
	 */
	@Override
	public final void setResultCode(int resultCode)
	{
		this.resultCode = resultCode;
	}
	
	/**
	 * method to retieve from the specified Url and then implemented to cache the localResource
	 * @param context the context for the loading process
	 * @return the result code
	 */
	protected abstract int fetchFromProvider(Context context, ResultListener listener);
	
	/**
	 * methods to check the cache to see if the requested item  
	 * is available in the cache. If the item is available and
	 * if it doesn't expire returns a success resultcode  
	 */
	protected abstract int checkCache(Context context);
	
	@Override
	public final String getFileName()
	{
		// getFile keeps the first file it builds, so changing the url later does not move the
		// file.
		return Md5Hasher.hash(this.url);
	}

	@Override
	public final void restoreFromMap(Map map)
	{
		// All three keys must be present. A missing "result" or time value makes the parse throw
		// NumberFormatException.
		resultCode = Integer.parseInt((String)map.get("result"));
		lastLoadedTime = Long.parseLong((String)map.get("lastTimeLoadedFromProvider"));
		url = (String)map.get("url");
	}

	@Override
	public final Map toMap()
	{
		Map map = new HashMap();
		// Values are stored as strings because both store formats cast every value to String.
		map.put("result", String.valueOf(resultCode));
		map.put("url", url);
		map.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadedTime));
		
		return map;
	}

	@Override
	public final int load(Context context, ResultListener listener)
	{
		
		// The cache is checked first. A masked code of 268435456 goes to the provider. Exactly 256
		// fetches again but keeps the cached code if the fetch fails. Any other code is returned
		// as is.
		int result = checkCache(context);
		// the cache check failed, so load from the provider
		if ((result & 0x11000000) == 268435456)
		{
			result = fetchIfConnected(context, listener);
			if ((result & 0x11000000) == 16777216)
			{
				// The timestamp changes only when the fetch result, masked with 0x11000000, equals
				// 16777216.
				lastLoadedTime = System.currentTimeMillis();
			}
		}
		else if (result == 256)
		{
			LoggingService.getLogger().warn(this.url + " has expired, force load from provider...");
			// if next expired, always force reload; keep the cached result if that fails
			int fetched = fetchIfConnected(context, listener);
			if ((fetched & 0x11000000) == 16777216)
			{
				lastLoadedTime = System.currentTimeMillis();
				result = fetched;
			}
		}
		
		
		return result;
	}
	
	private final int fetchIfConnected(Context context, ResultListener listener) 
	{
		int result;
		if (ComponentManager.getInstance().getConnectivity().getState().equals(NetworkState.CONNECTED))
		{
			result = fetchFromProvider(context, listener);
		}
		else
		{
			// Without a connection, this fixed code is returned and no fetch is tried.
			result = 268439824;
		}
		return result;
	}

	@Override
	public final boolean readFromFile(Context context) 
	{
		return true;
	}
	
	@Override
	public final int getAttempts()
	{
	    return attempts;
	}
	
	@Override
	public final void incrementAttempts()
	{
		// Never reset here, and not part of toMap, so a restored object starts again at 0.
		this.attempts++;
	}
}
