package com.cyvotia.app418621.cache.loader;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * ensures that operations are done in order
 */
public final class LoadTaskQueue
{
	private LoadQueueThread thread;
	/**
	 * Set by the worker thread when run starts. Cleared by start() to make an older thread exit.
	 */
	boolean running = false;
	boolean stopped = false;

	// queue for cacheable objects that need to be loaded
	ConcurrentLinkedQueue<LoadRequest> pending = new ConcurrentLinkedQueue<LoadRequest>();

	// task currently loading an item
	LoadTask currentTask;

	/**
	 * @param request the load request to be queued
	 */
	public final boolean enqueue(LoadRequest request)
	{

		// Locks the worker so that notifyAll can wake it. start() must have run first, or thread
		// is null here.
		synchronized (thread)
		{
			boolean result = this.pending.add(request);
			thread.notifyAll();
			return result;
		}
	}

	/**
	 * starts the queue
	 */
	public final void start()
	{
		// make sure this is the only one
		if (running)
		{
			synchronized (thread)
			{
				// Stops the old thread: pending requests are dropped, the running task is
				// cancelled, and the sleeper is woken so it leaves its loop.
				running = false;
				pending.clear();
				cancelCurrent();
				thread.notifyAll();
			}
		}

		thread = new LoadQueueThread(this);
		// Daemon, so this thread alone does not keep the process alive.
		thread.setDaemon(true);
		thread.start();
	}

	public final boolean isStopped()
	{
		return stopped;
	}

	/**
	 * cancels the task currently running, if any
	 */
	public final void cancelCurrent()
	{
		if (currentTask != null)
		{
			currentTask.cancel(true);
		}
	}
}
