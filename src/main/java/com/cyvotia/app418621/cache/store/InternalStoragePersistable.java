package com.cyvotia.app418621.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * profile for a cacheable capable of restoring itself
 * using the Android internal storage to handle file requests
 */
public abstract class InternalStoragePersistable extends FilePersistable
{
	private String fileName;
	public InternalStoragePersistable(String filename)
	{
		this.fileName = filename;
	}

	@Override
	protected final OutputStream openOutputStream(Context context)
			throws FileNotFoundException
	{
		// MODE_PRIVATE keeps the file to this app, and each write replaces its contents.
		return context.openFileOutput(this.fileName, Context.MODE_PRIVATE);
	}

	@Override
	protected final InputStream openInputStream(Context context)
			throws FileNotFoundException
	{
		return context.openFileInput(this.fileName);
	}
	
	/**
	 * deletes the local file
	 */
	public final void deleteFile(Context context)
	{
		// Same location that openFileOutput writes to, the app's files directory. A failed delete
		// is ignored.
		File file = new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + this.fileName);
		
		if (file.exists()) 
		{
			file.delete();
		}
	}



}
