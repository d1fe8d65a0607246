/*
 * Checks that LoadTaskQueue still loads a request that arrives just as its worker thread runs out
 * of work. Test items signal the start of a load through a semaphore, then block on a latch. This
 * lets the test hold the worker inside a load and release it at a chosen moment.
 */
package com.cyvotia.app418621.cache.loader;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app418621.cache.remote.RemoteCachePersistable;
import com.cyvotia.app418621.callback.ResultListener;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The queue that loads cache items one at a time on its own thread.
 */
@RunWith(RobolectricTestRunner.class)
public class LoadTaskQueueTest {

	/**
	 * an item whose load reports its start, then waits for the release
	 */
	private static Loadable item(Semaphore started, CountDownLatch release) {
		return new RemoteCachePersistable() {
			@Override
			protected int checkCache(Context context) {
				// Tells the test that the load has begun on the worker thread.
				started.release();
				try {
					release.await();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
				return 16777233;
			}

			@Override
			protected int fetchFromProvider(Context context, ResultListener listener) {
				return 16777217;
			}

			@Override
			public boolean isLoaded() {
				return false;
			}
		};
	}

	@Test
	public void aRequestQueuedAsTheThreadRunsOutOfWorkIsLoaded() throws Exception {
		Semaphore started = new Semaphore(0);
		CountDownLatch release = new CountDownLatch(1);
		LoadTaskQueue queue = new LoadTaskQueue();
		queue.start();
		// Reflection reads the queue's private thread field, so that the test can hold that Thread
		// object's monitor.
		Field field = LoadTaskQueue.class.getDeclaredField("thread");
		field.setAccessible(true);
		Thread worker = (Thread) field.get(queue);
		queue.enqueue(new LoadRequest(item(started, release), null, null));
		assertTrue(started.tryAcquire(5, TimeUnit.SECONDS));
		// the thread finishes its one item and stops at the lock, where the next request comes in
		synchronized (worker) {
			release.countDown();
			// The worker has finished its item and is BLOCKED waiting for the monitor that this
			// block holds. The second request therefore arrives while the worker sits between
			// running out of work and stopping.
			while (worker.getState() != Thread.State.BLOCKED) {
				Thread.sleep(5);
			}
			queue.enqueue(new LoadRequest(item(started, release), null, null));
		}
		// The latch is already at zero, so the second item does not block. Acquiring the semaphore
		// a second time proves that the late request was loaded.
		assertTrue(started.tryAcquire(5, TimeUnit.SECONDS));
	}
}
