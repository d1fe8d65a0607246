package com.cyvotia.app418621.cache.store;

import android.content.Context;

import com.cyvotia.app418621.util.Base64Codec;
import com.cyvotia.app418621.cache.BaseCache;
import com.cyvotia.app418621.cache.CacheEntry;
import com.cyvotia.app418621.services.LoggingService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * stores the entries of a cache in a single, gzip-compressed file,
 * one line per entry
 */
public abstract class PersistableStore 
{
	/**
	 * Never changed here. load and save must agree on it, or the file cannot be read.
	 */
	private boolean compressed = true;
	private String fileName;
	/**
	 * '|' separates the class name from the fields, ':' separates a key from its value, and ','
	 * separates fields. None of these appear in base64 output, so the splits stay unambiguous.
	 */
	private final String itemSeparator = "|";
	private final String keyValueSeparator = ":";
	private final String fieldSeparator = ",";
	
	/**
	 * @return the directory holding the store file
	 */
	public abstract File getDirectory(Context context);
	
	/**
	 * @param name the name of the store file
	 */
	public PersistableStore(String name)
	{
		this.fileName = name;
	}
	
	/**
	 * clears the cache and fills it with the entries read from the store file;
	 * the file is deleted if it cannot be read
	 */
	public final void load(Context context, BaseCache cache) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException
	{
	    // Cleared first, so a missing or empty file leaves the cache empty. On a bad line, entries
	    // read before it stay in the cache.
	    cache.clear();
	    // check to see if the file exists
	    String fullPath = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
	    File file = new File(fullPath);
	    if (file.exists() && file.length() > 0)
	    {
	        String currentLine = null;
	    	BufferedReader reader  = null;
	    	InputStream stream = null;
	    	InputStreamReader streamReader = null;
	    	boolean killFile = false;
	    	try 
	    	{
	    		stream = new FileInputStream(file);
	    		if (this.compressed)
	    		{
	    			stream = new GZIPInputStream(stream);
	    		}
		    	streamReader =  new InputStreamReader(stream);
	    		reader = new BufferedReader(streamReader);
	    		
	    		currentLine = reader.readLine();
	    		Map map = new HashMap();
	    		// Reading stops at the end of the file or at the first blank line.
	    		while (currentLine != null && (currentLine.trim()).length() > 0 )
	    		{
	    			map.clear();
	    			String[] parts = currentLine.split("\\|", -1);
	    			String className = new String(Base64Codec.decode(parts[0]));
	    			// The named class needs a public no-argument constructor and must implement
	    			// both MapPersistable and CacheEntry.
	    			MapPersistable persistObject = (MapPersistable)Class.forName(className).newInstance();
	    			// A map with no fields leaves one empty part, and nothing is restored from it.
	    			parts = parts[1].split("\\,");
	    			if (parts[0].length() > 0) 
	    			{
	    				for(int ii = 0; ii < parts.length; ii++) 
	    				{
	    					// -1 keeps the empty value that save writes for an empty or null one.
	    					String[] field = parts[ii].split("\\:", -1);
		    				map.put(new String(Base64Codec.decode(field[0])), new String(Base64Codec.decode(field[1])));
	    				}
	    				persistObject.restoreFromMap(map);
	    			}	    			
	    			cache.put(((CacheEntry)persistObject).getKey(), (CacheEntry) persistObject);
	    			currentLine = reader.readLine();
	    		}
	    	}
	    	catch (Exception e)
	    	{
	    		// Any failure marks the file for deletion and is rethrown. The delete happens in
	    		// finally, after the stream is closed.
	    		killFile = true;
	    		throw e;
	    	}
			finally
			{
				if (stream != null)
				{
					// Closing the outermost stream also closes the FileInputStream it wraps.
					stream.close();
				}
				if (killFile)
				{
					LoggingService.getLogger().error("Possible cache file corruption, purging cache");
					file.delete();
				}
			}
	    }
	}
	
	/**
	 * writes all entries of the cache to the store file
	 */
	public final synchronized void save(Context context, BaseCache cache) throws IOException
	{
		File file = null;
		File tmpFile = null;
		OutputStream stream = null;
		String rootPath = null;
		String tmpPath = null;
		
		// get all the keys
		Set keys = cache.keySet();
		rootPath = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + this.fileName;
		tmpPath = rootPath + "_tmp";

    	try
    	{
    		// if a previous attempt left a tmp file, delete it; move the store file there
    		// if fail write, rename tmp file back to original
    		// afterwards, delete tmp file
	    	file = new File(rootPath);

	    	// A temp file left by an earlier save is deleted, and the current store file is moved
	    	// into its place before writing, so that a failed write can put it back.
	    	if (file.exists())
	    	{
    			tmpFile = new File(tmpPath);
	    		
	    		if (tmpFile.exists())
    			{
    				// means we failed, previous attempt left a file
    				if (!tmpFile.delete())
    				{
    					throw new IOException("Could not delete temp file [" + tmpPath + "]");
    				}
    			}

    			if (!file.renameTo(tmpFile))
    			{
    				throw new IOException("Could not rename store file [" + rootPath + "] to temp file [" + tmpPath + "]");
    			}
	    	}

    		// The store file, moved aside above, is written anew, so the new content replaces it.
    		stream = new FileOutputStream(file);
			if (this.compressed)
			{
				stream = new GZIPOutputStream(stream);
			}

			Iterator keyIter = keys.iterator();
			Object key;
			MapPersistable object;
			Map fields;
			Set mapKeys;
			Iterator iter;
			String fieldKey;
			String fieldValue;
			int ii;
			StringBuilder sb = new StringBuilder();
			// for each key, get the item from the cache and serialize it
			while (keyIter.hasNext())
			{
				key = keyIter.next();

				object = (MapPersistable) cache.get((Comparable)key);
				// Keys whose entry is now null are skipped.
				if (object != null && object instanceof MapPersistable)
				{
					fields = object.toMap();
					mapKeys = fields.keySet();

					// write class name
					sb.append(Base64Codec.encodeToString(object.getClass().getName().getBytes()));
					sb.append(this.itemSeparator);
					
					
					// write key:value,key:value,...
					iter = mapKeys.iterator();
					ii = 0;
					while (iter.hasNext())
					{
						fieldKey = (String)iter.next();
						if (ii > 0)
						{
							sb.append(fieldSeparator);
						}
						fieldValue = (String)fields.get(fieldKey);

						sb.append(Base64Codec.encodeToString(fieldKey.getBytes()));
						sb.append(this.keyValueSeparator);
						if (fieldValue != null)
						{
							sb.append(Base64Codec.encodeToString(fieldValue.getBytes()));
						}
						ii++;
					}

					stream.write(sb.toString().getBytes());
					// Platform line separator. readLine in load accepts \n, \r\n or \r.
					stream.write(System.getProperty("line.separator").getBytes());
				}
				
				// Reset for every key, including skipped ones, so lines never carry over text.
				sb.delete(0, sb.length());
			}

            // Closing the GZIPOutputStream writes the rest of the data and the gzip trailer.
            // Without it, GZIPInputStream in load fails.
            stream.close();
        }
        catch (IOException e)
        {
			// rename tmpFile back over the partly written store file
			if (tmpFile != null && file != null)
			{
				if (tmpFile.exists())
				{
					// After a failed write, the moved file replaces whatever was written.
					tmpFile.renameTo(file);
				}
			}
            throw e;
        }
        finally
        {
			if (stream != null)
			{
				// Closes the file after a failed write. A second close does nothing.
				stream.close();
			}
			
			if (tmpFile != null && tmpFile.exists())
			{
				// still exists, so we can delete it
				tmpFile.delete();
			}
        }
	}
}
