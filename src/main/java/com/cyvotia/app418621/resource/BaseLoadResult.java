/*
 * Stores the status for LoadResult; getStatus and setStatus are final, so subclasses cannot change
 * how the status is kept.
 */
package com.cyvotia.app418621.resource;

public abstract class BaseLoadResult implements LoadResult {
    private int status;

    public BaseLoadResult() {
        super();
        // initial status until a load sets one
        status = 268435456;
    }

    @Override
    public final int getStatus() {
        return status;
    }

    @Override
    public final void setStatus(int status) {
        this.status = status;
    }
}
