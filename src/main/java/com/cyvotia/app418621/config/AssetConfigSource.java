/*
 * Reads the JSON configuration from a named file in the app's assets, then closes that stream once
 * ConfigLoader.load has finished with it. RemoteConfigSource extends it and falls back on this
 * asset when neither a cached copy nor a download can be used.
 */
package com.cyvotia.app418621.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class AssetConfigSource extends ConfigLoader
{
	private String assetName;
	
	public AssetConfigSource(String assetName)
	{
		this.assetName = assetName;
	}
	
	/**
	 * @see com.cyvotia.app418621.config.ConfigLoader#openStream(android.content.Context)
	 */
	@Override
	public InputStream openStream(Context context) throws IOException
	{
		return context.getAssets().open(this.assetName);
	}

	/**
	 * @see com.cyvotia.app418621.config.ConfigLoader#onStreamLoaded(android.content.Context, java.io.InputStream, org.json.JSONObject)
	 */
	@Override
	public void onStreamLoaded(Context context, InputStream stream, JSONObject json) throws IOException
	{
		// The stream is null when openStream threw before returning one.
		if (stream != null)
			stream.close();
	}

	/**
	 * @return the assetName
	 */
	protected final String getAssetName()
	{
		return this.assetName;
	}

}
