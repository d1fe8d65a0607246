/*
 * Input stream wrapper whose skip keeps calling the wrapped stream's skip until n bytes are
 * skipped or a call skips none, then returns the total skipped.
 */
package com.cyvotia.app418621.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FullSkipInputStream extends FilterInputStream {
    public FullSkipInputStream(InputStream is) {
        super(is);
    }

    @Override
    public final long skip(long n) throws IOException {
        long i = 0;
        while (i < n) {
            long skipped = in.skip(n - i);
            // Stopping on zero keeps the loop from spinning forever at end of stream.
            if (skipped == 0) {
                return i;
            }
            i += skipped;
        }
        return i;
    }
}
