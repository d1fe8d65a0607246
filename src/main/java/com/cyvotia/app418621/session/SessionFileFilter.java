/*
 * Accepts only regular files whose names start with session_, skipping directories.
 */
package com.cyvotia.app418621.session;

import java.io.File;
import java.io.FileFilter;

public final class SessionFileFilter implements FileFilter {

    @Override
    public final boolean accept(final File file) {
        return file.isFile() && file.getName().startsWith("session_");
    }
}
