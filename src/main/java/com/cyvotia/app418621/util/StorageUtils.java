/*
 * Reports whether external storage is mounted with read and write access.
 */
package com.cyvotia.app418621.util;

import android.os.Environment;

/**
 * A utility class for storage support.
 */
public final class StorageUtils {

	/**
	 * Checks to see if an external storage card is present and usable.
	 *
	 * @return <code>true</code> if the external storage is mounted and writable; <code>false</code> otherwise.
	 */
	public static final boolean isExternalStorageMounted() {
		// Only MEDIA_MOUNTED counts, so a card mounted read-only (MEDIA_MOUNTED_READ_ONLY) gives
		// false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
