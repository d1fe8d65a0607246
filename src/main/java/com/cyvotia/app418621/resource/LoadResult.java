/*
 * Outcome of a ResourceLoader load, with an integer status that download and parse both set.
 */
package com.cyvotia.app418621.resource;

public interface LoadResult {
    void setStatus(int status);

    int getStatus();
}
