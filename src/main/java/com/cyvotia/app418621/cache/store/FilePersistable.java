package com.cyvotia.app418621.cache.store;

import android.content.Context;

import com.cyvotia.app418621.util.Base64Codec;
import com.cyvotia.app418621.util.StreamUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * base class for persistables which are loaded and saved to a file
 * from and to a map structure
 */
public abstract class FilePersistable extends AbstractPersistable
{
	/**
	 * reads encoded key:value lines from the input stream and restores this object from them
	 * @return false if no input stream could be opened
	 */
	public boolean readFromFile(Context context) throws IOException
	{
		boolean read = true;
		
		InputStream in = null;

		try
		{
			in = openInputStream(context);
			// A null stream means nothing was read, and false is returned.
			if (in == null)
			{
				read = false;
			}
			else
			{
				Map map = new HashMap();
				// Each line must be base64(key):base64(value). A line without ':' throws on
				// part[1]. The colon is not in the base64 alphabet, so the split is unambiguous.
				String[] parts = StreamUtils.readLines(in, "UTF-8");
				
				int ii;
				int len = parts.length;
				for(ii=0;ii < len; ii++)
				{
					String[] part = parts[ii].split(":");
					String key = Base64Codec.decodeToString(part[0]);
					String value = Base64Codec.decodeToString(part[1]);
					map.put(key,value);
				}
				
				this.restoreFromMap(map);
			}
		}
		finally
		{
			// Closed in finally so the stream is released even when parsing throws.
			if (in != null)
			{
				in.close();
			}
		}

		return read;
	}

	/**
	 * writes the map of this object as encoded key:value lines to the output stream
	 * @return true once the lines are written
	 */
	public boolean writeToFile(Context context) throws IOException
	{
		OutputStream out = null;
		try
		{
			out = openOutputStream(context);
			Map map = this.toMap();
			
			String value;
	        Iterator it = map.keySet().iterator();
	        while (it.hasNext())
	        {
		        String key = ((String)it.next());
		        value = (String)map.get(key);
		        // Entries with null values are not written, so restoreFromMap will not find those
		        // keys.
		        if (value != null)
		        {
			        out.write(Base64Codec.encode(key.getBytes()));
			        out.write(":".getBytes());
			        out.write(Base64Codec.encode(value.getBytes()));
			        out.write("\n".getBytes());
		        }
	        }
	        
			out.flush();
		}
		finally
		{
			if (out != null)
			{
				out.close();
			}
		}

		return true;
	}

	protected abstract InputStream openInputStream(Context context) throws FileNotFoundException;
	protected abstract OutputStream openOutputStream(Context context)throws FileNotFoundException;
}
