/*
 * Picks a cache-directory provider by API level on the first init and keeps it until release
 * clears it. getStrategy therefore returns null before init and after release.
 */
package com.cyvotia.app418621.services;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app418621.storage.CacheDir;
import com.cyvotia.app418621.storage.CacheDirProvider;
import com.cyvotia.app418621.storage.ExternalCacheDir;

public final class CompatInitializer extends BaseService {

	private CacheDirProvider strategy;

	@Override
	protected final boolean init(Context context) {
		// Repeated init calls keep the existing provider.
		if (strategy == null) {
			// Above ECLAIR_MR1 (7) means API 8 or newer, where an external cache directory is available.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
				strategy = new ExternalCacheDir();
			} else {
				strategy = new CacheDir();
			}
		}
		return true;
	}

	@Override
	protected final void release(Context context) {
		strategy = null;
	}

	public final CacheDirProvider getStrategy() {
		return strategy;
	}
}
