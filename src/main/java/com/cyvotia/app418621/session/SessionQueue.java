/*
 * Holds sessions in first-in, first-out order and can refill itself from the session_ files in the
 * app's files directory.
 */
package com.cyvotia.app418621.session;

import android.content.Context;

import com.cyvotia.app418621.error.ErrorLog;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {

    private Queue queue = new ConcurrentLinkedQueue();

    public final synchronized void enqueue(final Session session) {
        this.queue.add(session);
    }

    public final synchronized Session dequeue() {
        return (Session) this.queue.poll();
    }

    /**
     * Loads any pending sessions from disk.
     */
    public final synchronized void loadPending(final Context context) {
        // listFiles returns null when the directory can't be listed, and the check below then
        // leaves the queue unchanged.
        final File[] files = context.getFilesDir().listFiles(new SessionFileFilter());

        if (files != null) {
            for (final File file : files) {
                try {
                    final Session session = new Session(file.getName());
                    session.readFromFile(context);
                    this.queue.add(session);
                } catch (final Exception ex) {
                    // A file that fails to read is logged and skipped, so the remaining files
                    // still load, but its session is not queued.
                    ErrorLog.logError(ex);
                }
            }
        }
    }

    /**
     * Not synchronized; it relies on the concurrent queue alone.
     */
    public final boolean isEmpty() {
        return this.queue.isEmpty();
    }
}
