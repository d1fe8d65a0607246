/*
 * Defines the contract for anything that supplies a cache directory for a Context.
 */
package com.cyvotia.app418621.storage;

import android.content.Context;

import java.io.File;

public interface CacheDirProvider
{
   public File getCacheDir(Context context);
}
