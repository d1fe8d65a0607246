/*
 * Places a PersistableStore file in the cache directory given by ComponentManager's strategy, the
 * same directory the per-entry files use.
 */
package com.cyvotia.app418621.cache.store;

import android.content.Context;

import com.cyvotia.app418621.ComponentManager;

import java.io.File;

public final class DirectoryStore extends PersistableStore
{
	public DirectoryStore(String fileName)
	{
		super(fileName);
	}

	@Override
	public final File getDirectory(Context context)
	{
		return ComponentManager.getInstance().getCacheDirs().getStrategy().getCacheDir(context);
	}
}
