/*
 * Loads pending sessions into a queue and starts a daemon sender thread. It then records, saves
 * and queues a new start session and wakes the sender.
 */
package com.cyvotia.app418621.services;

import android.content.Context;

import com.cyvotia.app418621.session.Sendable;
import com.cyvotia.app418621.session.Session;
import com.cyvotia.app418621.session.SessionQueue;
import com.cyvotia.app418621.session.api.SessionPinger;

import java.io.IOException;

public final class SessionInitializer extends BaseService {

	SessionQueue sessionStore;
	Sendable sessionTracker;
	
	private SessionSender sender = null;
	
	@Override
	protected final boolean init(Context context) throws IOException {
		sessionStore = new SessionQueue();
		sessionStore.loadPending(context);

		SessionPinger sp = new SessionPinger();
		sp.buildUrl();
		
		sessionTracker = sp;
        // Stops any sender from an earlier init, so a repeated init does not leave two sending
        // threads running.
        if (sender != null) sender.stopSending();
        sender = new SessionSender(this, context);
        // As a daemon, the thread does not keep the JVM from exiting.
        sender.setDaemon(true);
        sender.start();
		
		// The start session is queued only after pending sessions have been loaded.
		Session s = new Session();
		s.markStart();
		s.writeToFile(context);
		sessionStore.enqueue(s);
		sender.wake();
		
		return true;
	}

	@Override
	protected final void release(Context context) {
        if (sender != null) {
        	sender.stopSending();
        	sender = null;
        }
	}
	
}
