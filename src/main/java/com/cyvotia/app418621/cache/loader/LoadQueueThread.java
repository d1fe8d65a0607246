package com.cyvotia.app418621.cache.loader;

import com.cyvotia.app418621.error.ErrorLog;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * manages the control of the queue thread, which removes items from the queue and processes them
 */
final class LoadQueueThread extends Thread
{
	private LoadTaskQueue queue;

	/**
	 * @param taskQueue the queue started by this thread
	 */
	public LoadQueueThread(LoadTaskQueue taskQueue)
	{
		super("CacheableLoadDataTaskQueue");
		this.queue = taskQueue;
	}

	/**
	 * override method for Thread
	 */
	@Override
	public final void run()
	{
		this.queue.running = true;
		this.queue.stopped = false;

		// Runs until LoadTaskQueue.start() clears running. Sleeps when pending is empty, and
		// enqueue wakes it with notifyAll on this thread object.
		while (this.queue.running)
		{
			while (!this.queue.pending.isEmpty())
			{
				LoadRequest request = this.queue.pending.poll();
				this.queue.currentTask = new LoadTask();
				this.queue.currentTask.execute(request);
				try
				{
					// wait for this task to complete
					this.queue.currentTask.get();
				}
				catch (InterruptedException e)
				{
					// failure I guess
				}
				catch (CancellationException e)
				{
					//Canceled
				}
				catch (ExecutionException e)
				{
					ErrorLog.logError(e);
				}
				catch (Exception e)
				{
					ErrorLog.logError(e);
				}

			}

			// no more items, go to sleep
			if (this.queue.running)
			{
				synchronized (this)
				{
					// Checked again under the lock that enqueue takes, so a stop or a request
					// signalled between the checks is not slept through.
					if (this.queue.running && this.queue.pending.isEmpty())
					{
						try
						{
							wait();
						}
						catch (InterruptedException e)
						{
							// we were killed
						}
					}
				}
			}
		}

		// Read by isStopped(). QueuedCache restarts the queue when it sees this.
		this.queue.stopped = true;
	}
}
