/*
 * Loads cache entries in the background through a LoadTaskQueue. init creates and starts the
 * queue, so it must run before loadItem. loadItem looks the entry up and decides, from its result
 * code and attempt count, what to do. It then either answers the listener at once, calling
 * onProgress and then onSuccess, or wraps the item in a LoadRequest for the queue. The queue is
 * restarted first if its thread has stopped.
 */
package com.cyvotia.app418621.cache.loader;

import android.content.Context;

import com.cyvotia.app418621.cache.BaseCache;
import com.cyvotia.app418621.callback.ResultListener;
import com.cyvotia.app418621.services.LoggingService;

public class QueuedCache extends BaseCache
{
	private int maxAttempts = 5;
	
	public QueuedCache(Context context, int initialCapacity, int maxCapacity) {
		super(context, initialCapacity, maxCapacity);
	}

	private LoadTaskQueue queue;

	@Override
	public void init(Context context)
	{
		super.init(context);

		queue = new LoadTaskQueue();
		queue.start(); // initialize queue
	}

	/**
	 * when true, items are loaded again regardless of earlier failed attempts
	 */
	protected boolean isRetryForced() {
		return false;
	}

	/**
	 * cancels the task currently loading, if any
	 */
	public final void clearAll()
	{
		// clearAll may run before init has created the queue.
		if (this.queue != null)
		{
			this.queue.cancelCurrent();
		}
	}

	public final void loadItem(Comparable k, ResultListener listener)
	{
		Loadable item = (Loadable) super.get(k);
		if (item != null)
		{
			
			int cachedResultCode = item.getResultCode();
			// is the item in load-failure state?
			boolean retry = true;
			
	        // The attempt limit is checked only when retry is not forced and the code masked with
	        // 0x11000000 differs from 16777216. With maxAttempts 5, an item is refused once
	        // getAttempts() returns 6. A maxAttempts of 0 or less turns the limit off.
	        if (!isRetryForced() && ((item.getResultCode() & 0x11000000) != 16777216)) {
				if (maxAttempts > 0 && item.getAttempts() > maxAttempts) {
					LoggingService.getLogger().warn("Max attempts for [" + k + "] of [" + maxAttempts + "] exceeded");
					retry = false;
				}
			}
			

			if (retry)
			{
				// check to see if the item is already loaded (pre-loaded property)
				if (item.isLoaded())
				{
					// An item that is already loaded is answered without queueing and without
					// counting an attempt.
					listener.onProgress(item, 16777232);
					listener.onSuccess(item, 16777232);
				}
				else
				{
					// The attempt is counted when queued, so requests still waiting count toward
					// the limit.
					item.incrementAttempts();

					// check queue
					if (queue.isStopped())
					{
						// isStopped turns true only after the thread's run loop has exited, and
						// start makes a new thread.
						LoggingService.getLogger().info("CacheableLoadDataTaskQueue is dead!  Restarting");
						queue.start();
					}

					queue.enqueue(new LoadRequest(item, listener, context));
				}
			}
			else
			{
				listener.onProgress(item, cachedResultCode);
				listener.onSuccess(item, cachedResultCode);
			}
		}
		else
		{

			// A key with no cache entry is reported with a null item.
			listener.onProgress(null, 268435457);
			listener.onSuccess(null, 268435457);
		}
	}

	public final void setMaxAttempts(int maxAttempts) {
		this.maxAttempts = maxAttempts;
	}
}
