package com.cyvotia.app418621.services;

import android.content.Context;

import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.session.Session;

/**
 * Sends stored sessions to the session tracker.
 */
final class SessionSender extends Thread {

	private Context context;
	private SessionInitializer manager;
	private boolean running;

	/**
	 * Ensures the session manager is available.
	 * 
	 * @param manager
	 *            the instance of the session tracking service
	 * @param context
	 *            the context of the app
	 */
	public SessionSender(final SessionInitializer manager, final Context context) {
		super("Session Sender");
		this.running = true;
		this.manager = manager;
		this.context = context;
	}

	/**
	 * Sends sessions to the session tracker.
	 */
	@Override
	public final void run() {
		// After storing a session, a caller must call wake, because the loop waits once the store
		// is empty. running is set in the constructor, so a stopSending made before run is kept.
		while (running) {
			while (!manager.sessionStore.isEmpty() && running) {
				Session s = manager.sessionStore.dequeue();
				// The session has already been taken from the store, so without a tracker it is
				// dropped, not retried.
				if (manager.sessionTracker != null) {
					try {
						LoggingService.getLogger().info(
								"Recording session " + s.getStartTime());
						// If the tracker is not ready, the session is still removed from the store
						// without being destroyed.
						if (manager.sessionTracker.send()) {
							LoggingService.getLogger().info(
									"Destroying session " + s.getStartTime());
							s.deleteFile(context);
						}
					} catch (Exception e) {
						// A failure skips only this session; the loop goes on to the next one.
						ErrorLog.logWarning("Failed to record session", e);
					}
				} else {
					LoggingService.getLogger().error(
							"No transport for session recording");
				}
			}
			// running and the store are checked again under the lock, so a stopSending or wake call
			// made during the drain does not leave the thread waiting.
			synchronized (this) {
				if (running && manager.sessionStore.isEmpty()) {
					try {
						// An interrupt just goes back to draining the store.
						this.wait();
					} catch (InterruptedException e) {
						// ignore
					}
				}
			}
		}
	}

	/**
	 * Stops the sending loop.
	 */
	public final synchronized void stopSending() {
		running = false;
		this.notifyAll();
	}

	/**
	 * Wakes up the waiting sender.
	 */
	public final synchronized void wake() {
		this.notifyAll();
	}
}
