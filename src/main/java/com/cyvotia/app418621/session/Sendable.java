package com.cyvotia.app418621.session;

import java.io.IOException;

/**
 * Something that can be delivered; send reports whether delivery succeeded.
 */
public interface Sendable {

    /**
     * If it succeeds, the sendable returns true.  If it fails, false.
     */
    boolean send() throws IOException;
}
