/*
 * Ties FilePersistable's stream reading and writing to one file per entry, inside the cache
 * directory chosen by ComponentManager's strategy. getFile builds that path once and keeps it, and
 * the size, delete and stream methods all go through it. save and load wrap writeToFile and
 * readFromFile, log any exception and then return false.
 */
package com.cyvotia.app418621.cache.store;

import android.content.Context;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.cache.CacheEntry;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.services.LoggingService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * profile for a cacheable capable of restoring itself
 * from the Android file system and loading from a remote provider
 * if necessary
 */
public abstract class AndroidCachePersistable extends FilePersistable implements CacheEntry
{
	private File file;
	
	/**
	 * @return the name of the file inside the cache directory
	 */
	public abstract String getFileName();
	
	public final File getFile(Context context) 
	{
		// The path is built on first use and kept, so later changes to getFileName or the cache
		// directory are not picked up.
		if (file == null)
		{
			File cacheDir = ComponentManager.getInstance().getCacheDirs().getStrategy().getCacheDir(context);
			
			file = new File(cacheDir.getAbsolutePath());
			// For example, cache directory /c and file name abc give /c/abc, joined with the
			// system file separator.
			file = new File(file.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
		}
		
		return file;
	}
	
	@Override
	public final long getFileSize(Context context)
	{	
		long size = 0; 
		File file = getFile(context);
		// A file that does not exist yet counts as size 0.
		if (file != null && file.exists())
		{
			size = file.length();
		}
		
		return size;
	}

	@Override
	public boolean onRemove(Context context, boolean removeFiles) {
		// The result is true when files are kept or the file is absent, and false only if the
		// delete fails.
		boolean purge = true;
		if (removeFiles)
		{
			File file = getFile(context);
			if (file != null && file.exists())
			{
				LoggingService.getLogger().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");
				purge = file.delete();
			}
		}
		return purge;
	}

	@Override
	public final boolean save(Context context)
	{
		boolean result = false;
		try
		{
			result = writeToFile(context);
		}
		catch (Exception e)
		{
			ErrorLog.logError(e);
		}
		
		return result;
	}

	@Override
	public final boolean load(Context context)
	{
		boolean result = false;
		try
		{
			// An exception here is logged and load returns false.
			result = readFromFile(context);
		}
		catch (Exception e)
		{
			ErrorLog.logError(e);
		}
		
		return result;
	}
	
	
	@Override
	protected final OutputStream openOutputStream(Context context)
			throws FileNotFoundException
	{
		// FileOutputStream creates or truncates the file, and throws FileNotFoundException if it
		// cannot be opened.
		return new FileOutputStream(getFile(context));
	}
	
	@Override
	protected final InputStream openInputStream(Context context)
			throws FileNotFoundException
	{
		// A missing file throws FileNotFoundException rather than returning null.
		return new FileInputStream(getFile(context));
	}

}
