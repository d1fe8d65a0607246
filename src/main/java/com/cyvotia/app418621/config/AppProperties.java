/*
 * Reads key/value pairs from the app.conf asset into one shared Properties table and offers typed
 * lookups over it. load must run before the lookups see any values. Until then, getProperty
 * returns null, getBoolean returns true, getFloat returns 0 and the int and long getters return
 * their defaults. load is synchronized and guarded by the loaded flag, so the file is read at most
 * once per instance.
 */
package com.cyvotia.app418621.config;

import android.content.Context;

import com.cyvotia.app418621.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Contains the singleton instance of the app.conf properties file values
 */
public final class AppProperties
{
	/**
	 * Created eagerly, but the constructor is public, so other instances can exist and each must
	 * be loaded on its own.
	 */
	private static final AppProperties instance = new AppProperties();
	private final Properties properties;
	/**
	 * Set only after a read finishes without an exception, so a failed load leaves it false and a
	 * later call tries again.
	 */
	private boolean loaded;
	
	{
		this.properties = new Properties();
	}
	
	/**
	 * Constructor
	 */
	public AppProperties()
	{
		this.loaded = false;
	}
	
	/**
	 * @return the shared instance of AppProperties
	 */
	public final static AppProperties getInstance()
	{
		return instance;
	}
	
	/**
	 * Gets the value with the specified key, or returns the specified default value if a non-
	 * null and non-empty string value is not defined
	 * 
	 * @param key
	 * @param defaultValue
	 * @return a String containing either the value of key or the default value
	 */
	public final String getPropertyOrDefault(String key, String defaultValue)
	{
		String result = this.properties.getProperty(key);
		return !StringUtils.isEmpty(result) ? result : defaultValue; 
	}
	
	/**
	 * Gets the property with the specified key
	 * 
	 * @param key
	 * @return the property, null if it does not exist
	 */
	public final String getProperty(String key)
	{
		return this.properties.getProperty(key);
	}
	
	/**
	 * Gets the float value for the specified property, returns zero if the property value does
	 * not exist, attempts to convert the value so if it is invalid a NumberFormatException is thrown
	 * 
	 * @param key
	 * @return a float containing the value of the property
	 */
	public final float getFloat(String key)
	{
		String property = this.getProperty(key);
		// Only an absent key gives 0, and a present but empty value reaches Float.parseFloat and
		// throws NumberFormatException.
		return property == null ? 0F : Float.parseFloat(property);
	}
	
	/**
	 * Gets the integer value for the specified property, attempts to convert the value so if it is
	 * invalid a NumberFormatException is thrown
	 *  
	 * @param key
	 * @param defaultValue
	 * @return an integer containing the value of the property
	 */
	public final int getInt(String key, int defaultValue) 
	{
		String property = this.getProperty(key);
		// Unlike getPropertyOrDefault, an empty value is not replaced by the default and nothing
		// is trimmed, so both "" and "8 " make Integer.parseInt throw.
		return property != null ? Integer.parseInt(property) : defaultValue;
	}
	
	/**
	 * Gets the long value for the specified property, attempts to convert the value so if it is
	 * invalid a NumberFormatException is thrown
	 *  
	 * @param key
	 * @param defaultValue
	 * @return a long containing the value of the property
	 */
	public final long getLong(String key, long defaultValue) 
	{
		String property = this.getProperty(key);
		// Same rule as getInt: the default applies only when the key is absent.
		return property != null ? Long.parseLong(property) : defaultValue;
	}
	
	/**
	 * Gets the boolean value for the specified key, attempts to convert it, if key does not exist
	 * this function returns true by default	
	 * 
	 * @param key
	 * @return a boolean containing the value of the property
	 */
	public final boolean getBoolean(String key)
	{
		String result = this.getProperty(key);
		// Boolean.parseBoolean accepts only a case-insensitive "true", so "yes" or "1" give false
		// while an absent key gives true.
		return (result == null ? true : Boolean.parseBoolean(result));
	}

	/**
	 * Loads the properties file, once called calling for a second time is a no-op. Thread
	 * safe
	 * 
	 * @param context
	 * @throws IOException if an error occurs loading the properties file 
	 */
	public final synchronized void load(Context context) throws IOException
	{
		// don't do anything if we've already loaded the file
		if (!this.loaded)
		{
			InputStream stream = null;
			
			try
			{
				// The finally block closes the stream whether or not parsing succeeds, and any
				// exception propagates before loaded is set.
				stream = context.getAssets().open("app.conf");
				this.properties.load(stream);
			}
			finally
			{
				if (stream != null)
					stream.close();
			}
			
			this.loaded = true;
		}
	}
}
