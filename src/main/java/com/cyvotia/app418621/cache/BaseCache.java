/*
 * Combines an access-ordered LinkedHashMap, a map of last-access times and an optional daemon
 * Timer. get and store update both maps and enforce the count cap at once, while the byte cap and
 * TTL are applied only by reap. The timer runs reap every reapCycle milliseconds once init or
 * resume has been called. Every index change runs under the cache's monitor, so the timer thread
 * and callers do not interleave.
 */
package com.cyvotia.app418621.cache;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * In-memory index of cache entries, least recently used first. get makes a missing entry through
 * the factory. Past maxCapacity entries, or past maxCapacityBytes of their files, the least
 * recently used entries are evicted; every reap cycle, entries idle longer than the default TTL
 * are dropped from memory. A TTL, byte cap or reap cycle of zero or less is off.
 */
public class BaseCache
{
	protected Context context;

	/**
	 * Access-ordered (third constructor argument true), so get and put move a key to the end and
	 * iteration starts at the least recently used key.
	 */
	private final LinkedHashMap entries;
	/**
	 * Last-use time in milliseconds per key, read by reap for the TTL test; store, get and remove
	 * keep it in step with entries.
	 */
	private final Map lastAccess = new HashMap();
	/**
	 * Zero or less means no count limit.
	 */
	private final int maxCapacity;
	private CacheFactory factory;
	private long defaultTTL = -1;
	private long maxCapacityBytes = -1;
	private long reapCycle = -1;
	/**
	 * True between resume and pause; setReapCycle uses it to restart the timer only while the
	 * cache is running.
	 */
	private boolean running;
	private Timer reaper;

	public BaseCache(Context context, int initialCapacity, int maxCapacity)
	{
		this.context = context;
		this.maxCapacity = maxCapacity;
		// Math.max keeps a negative initialCapacity from making the LinkedHashMap constructor
		// throw.
		this.entries = new LinkedHashMap(Math.max(initialCapacity, 1), 0.75f, true);
	}

	/**
	 * starts the cache: keeps the context and starts the reaper
	 */
	public void init(Context context)
	{
		this.context = context;
		// resume starts the reaper only if a positive cycle is already set; otherwise a later
		// setReapCycle starts it, because running is now true.
		resume();
	}

	public void configure(Context context)
	{
		init(context);
	}

	/**
	 * when true, evicted entries keep their files
	 */
	protected boolean isPersistent()
	{
		return false;
	}

	public synchronized CacheEntry get(Comparable key)
	{
		CacheEntry entry = (CacheEntry) entries.get(key);
		// On a miss, a factory creates the entry and store adds it, which can evict the eldest
		// entry; without a factory the miss returns null and records nothing.
		if (entry == null && factory != null)
		{
			entry = factory.create(key);
			store(key, entry);
		}
		if (entry != null)
		{
			// Refreshing the time on every hit keeps entries in use clear of the TTL in reap.
			lastAccess.put(key, Long.valueOf(System.currentTimeMillis()));
		}
		return entry;
	}

	public synchronized boolean store(Comparable key, CacheEntry entry)
	{
		entries.put(key, entry);
		lastAccess.put(key, Long.valueOf(System.currentTimeMillis()));
		// Evicts from the least recently used end until the count fits. For example, with
		// maxCapacity 2 and keys A then B, storing C removes A; the new key is the most recent, so
		// it is not the one evicted.
		while (maxCapacity > 0 && entries.size() > maxCapacity)
		{
			evictEldest();
		}
		return true;
	}

	public void put(Comparable key, CacheEntry entry)
	{
		store(key, entry);
	}

	/**
	 * empties the index; the entries' files stay
	 */
	public synchronized void clear()
	{
		entries.clear();
		lastAccess.clear();
	}

	public synchronized Set keySet()
	{
		// Returns a copy in least-recent-first order, so callers can iterate while the timer
		// reaps.
		return new LinkedHashSet(entries.keySet());
	}

	public void setFactory(CacheFactory factory)
	{
		this.factory = factory;
	}

	public void setDefaultTTL(long defaultTTL)
	{
		this.defaultTTL = defaultTTL;
	}

	public void setMaxCapacityBytes(long maxCapacityBytes)
	{
		this.maxCapacityBytes = maxCapacityBytes;
	}

	public synchronized void setReapCycle(long reapCycle)
	{
		this.reapCycle = reapCycle;
		// A running cache gets a new Timer with the new period; a paused one picks up the period
		// at its next resume.
		if (running)
		{
			pause();
			resume();
		}
	}

	public synchronized void pause()
	{
		running = false;
		if (reaper != null)
		{
			reaper.cancel();
			reaper = null;
		}
	}

	public synchronized void resume()
	{
		running = true;
		// A cycle of zero or less starts no timer, and an existing timer is kept, so a change of
		// cycle has to go through setReapCycle.
		if (reaper == null && reapCycle > 0)
		{
			// Daemon thread, so the timer does not keep the process alive.
			reaper = new Timer(true);
			reaper.schedule(new Reaper(this), reapCycle, reapCycle);
		}
	}

	/**
	 * drops idle entries, then evicts the least recently used while their files pass the byte cap
	 */
	protected synchronized void reap()
	{
		long now = System.currentTimeMillis();
		long bytes = 0;
		// Iterates over a copy because remove changes entries inside the loop, which would make a
		// live iterator throw ConcurrentModificationException.
		Iterator all = new ArrayList(entries.entrySet()).iterator();
		while (all.hasNext())
		{
			Map.Entry e = (Map.Entry) all.next();
			Long used = (Long) lastAccess.get(e.getKey());
			// A key with no recorded time never expires. Expired entries are removed with
			// removeFiles false, so their files stay even in a cache that is not persistent.
			if (defaultTTL > 0 && used != null && now - used.longValue() > defaultTTL)
			{
				remove((Comparable) e.getKey(), false);
			}
			else if (maxCapacityBytes > 0)
			{
				// Only surviving entries are counted, so bytes totals what remains after expiry.
				bytes += ((CacheEntry) e.getValue()).getFileSize(context);
			}
		}
		// Example: with a cap of 100 and survivors of 60, 50 and 30 bytes, oldest first, bytes is
		// 140; evicting the 60 leaves 80 and the loop stops.
		while (maxCapacityBytes > 0 && bytes > maxCapacityBytes && !entries.isEmpty())
		{
			bytes -= evictEldest();
		}
	}

	private long evictEldest()
	{
		// Callers guarantee entries is not empty, since next() would throw on an empty map.
		Map.Entry eldest = (Map.Entry) entries.entrySet().iterator().next();
		// The size is read before remove, because onRemove may delete the files being measured.
		long size = ((CacheEntry) eldest.getValue()).getFileSize(context);
		remove((Comparable) eldest.getKey(), !isPersistent());
		return size;
	}

	private void remove(Comparable key, boolean removeFiles)
	{
		CacheEntry entry = (CacheEntry) entries.remove(key);
		lastAccess.remove(key);
		if (entry != null)
		{
			entry.onRemove(context, removeFiles);
		}
	}

	/**
	 * Static nested class holding its cache; each tick calls reap, which takes the cache's lock.
	 */
	private static final class Reaper extends TimerTask
	{
		private final BaseCache cache;

		Reaper(BaseCache cache)
		{
			this.cache = cache;
		}

		@Override
		public void run()
		{
			cache.reap();
		}
	}
}
