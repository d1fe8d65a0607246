package com.cyvotia.app418621.session;

import com.cyvotia.app418621.cache.store.InternalStoragePersistable;

import java.util.HashMap;
import java.util.Map;

public class Session extends InternalStoragePersistable {

    /*
     * The start time, in system time, or milliseconds since January 1, 1970.
     */
    private long startTime = -1;

    /*
     * The end time, in system time
     */
    private long endTime = -1;

    /* 
     * Attributes stored in the session
     */
    private final Map attributes = new HashMap();

    /**
     * Utility constructor used by SessionQueue 
     */
    public Session(final String filename) {
        super(filename);
    }

    /**
     * Creates a session stored under a session_* file name
     */
    public Session() {
        // give us a unique file name when we write to disk
        super("session_" + System.currentTimeMillis());
    }

    /** {@inheritDoc} */
    @Override
    public final Map toMap() {
        // The times go into the same attributes map as strings, so toMap returns the live map and
        // replaces any attributes already stored under these keys.
        this.attributes.put("startTimeMS", String.valueOf(this.startTime));
        this.attributes.put("endTimeMS", String.valueOf(this.endTime));
        return this.attributes;
    }

    /** {@inheritDoc} */
    @Override
    public final void restoreFromMap(final Map map) {
        // A missing key restores -1, the unset value; a non-numeric string throws
        // NumberFormatException.
        this.startTime = map.get("startTimeMS") == null ? -1 : Long.parseLong((String) map.get("startTimeMS"));
        this.endTime = map.get("endTimeMS") == null ? -1 : Long.parseLong((String) map.get("endTimeMS"));
    }

    /**
     * @return the startTime
     */
    public final long getStartTime() {
        return this.startTime;
    }

    /**
     * Only the start is ever set here; endTime stays -1 unless restored from a map.
     */
    public final void markStart() {
        this.startTime = System.currentTimeMillis();
    }
}
