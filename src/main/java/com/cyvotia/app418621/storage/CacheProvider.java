/*
 * Supplies the context's internal cache directory as the CacheDirProvider strategy, so cached
 * files stay in app-private storage.
 */
package com.cyvotia.app418621.storage;

import android.content.Context;

import java.io.File;

/**
 * Uses the application's internal cache directory.
 */
public class CacheProvider implements CacheDirProvider
{
   @Override
   public File getCacheDir(Context context)
   {
      return context.getCacheDir();
   }
}
