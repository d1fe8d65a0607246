/*
 * Supplies the configuration from a fresh cached file, a download or the packaged asset, in that
 * order of preference. prepare must run before openStream so that the cache path and remote URL
 * exist. openStream records in downloaded whether the stream came from the network. onStreamLoaded
 * then writes only a downloaded, successfully parsed JSON to the cache file.
 */
package com.cyvotia.app418621.config;

import android.content.Context;

import com.cyvotia.app418621.cache.CacheErrors;
import com.cyvotia.app418621.net.DownloadResult;
import com.cyvotia.app418621.net.Downloader;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.services.LoggingService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public final class RemoteConfigSource extends AssetConfigSource
{
	private Downloader downloader;

	private String cachePath;
	private String remoteUrl;
	/**
	 * A value of zero or less turns off cache reads, so openStream goes to the network first
	 * unless a positive age is set.
	 */
	private long maxAgeMinutes = -1;
	private boolean downloaded;
	
	private String baseUrl;
	private String buildId;
	
	public RemoteConfigSource(String assetName, String baseUrl, String buildId)
	{
		super(assetName);

		this.baseUrl = baseUrl;
		this.buildId = buildId;
	}
	
	/**
	 * @see com.cyvotia.app418621.config.ConfigLoader#prepare(android.content.Context)
	 */
	@Override
	public final void prepare(Context context)
	{
		super.prepare(context);

		// The cache file takes the asset's name and lives in the app's private files directory.
		this.cachePath = context.getFilesDir() + System.getProperty("file.separator") + this.getAssetName();
		// The path segment comes from config.url.root in app.conf when that key is set and
		// non-empty, so AppProperties must be loaded before this call for the override to apply.
		this.remoteUrl = this.baseUrl
			+ AppProperties.getInstance().getPropertyOrDefault("config.url.root", "/app_manager/edit_app/mashup/get_app_config/?build=")
			+ this.buildId;
	}

	/**
	 * @see com.cyvotia.app418621.config.AssetConfigSource#openStream(android.content.Context)
	 */
	@Override
	public final InputStream openStream(Context context) throws IOException
	{
		// Reset on every call, so a cached or asset stream is never written back to the cache.
		this.downloaded = false;
		try
		{
			// first check to see if we have a local file we can use
			LoggingService.getLogger().debug("Checking local file path for config: " + this.cachePath);
			
			File configFile = new File(this.cachePath);
			// Uses the cache only while it is younger than maxAgeMinutes. With 30 minutes the
			// limit is 30*60*1000 = 1,800,000 ms, so a file written 20 minutes ago is reused and
			// one from 40 minutes ago is not.
			if (configFile.exists() && this.maxAgeMinutes > 0 && System.currentTimeMillis() - configFile.lastModified() < (this.maxAgeMinutes * 60L * 1000L))
			{
				LoggingService.getLogger().debug("Using local file path for config: " + this.cachePath);
				return new FileInputStream(configFile);
			}
			
			// otherwise try downloading from the web
			LoggingService.getLogger().debug("Checking remote file path for config: " + this.remoteUrl);
				
			DownloadResult result = this.downloader.fetch(this.remoteUrl, null);
			// Only a status whose masked bits equal this value counts as a usable download, and
			// every other status falls back to the asset.
			if ((result.status & 0x11000000) == 0x01000000)
			{
				LoggingService.getLogger().debug("Using remote file path for config: " + this.remoteUrl);
		
				this.downloaded = true;
				return result.stream;
			}
			else
			{
				// finally fall back on our inner asset
				LoggingService.getLogger().warn("Live config download failed with result [" + CacheErrors.describe(result.status) + "], reverting to default");
				return super.openStream(context);
			}
		}
		catch (Exception e)
		{
			// Any failure, including an unset downloader or an unreadable cache file, is logged
			// and the asset is used. If the asset cannot be opened either, that IOException
			// propagates.
			ErrorLog.logError(e);
			
			// finally fall back on our inner asset
			return super.openStream(context);
		}
	}

	/**
	 * @see com.cyvotia.app418621.config.AssetConfigSource#onStreamLoaded(android.content.Context, java.io.InputStream, org.json.JSONObject)
	 */
	@Override
	public final void onStreamLoaded(Context context, InputStream stream, JSONObject data) throws IOException
	{
		// The superclass closes the stream first. data is null when parsing failed, so a bad
		// download is never cached.
		super.onStreamLoaded(context, stream, data);
		
		// only a fresh download is cached, so the cache's age is that of the download
		if (data != null && this.downloaded)
		{
			FileOutputStream fos = null;
			try
			{
				fos = new FileOutputStream(this.cachePath);
				// The cache holds the parsed JSON serialized again, not the exact bytes that were
				// downloaded.
				fos.write(data.toString().getBytes());
				fos.flush();
			}
			finally
			{
				if (fos != null)
					fos.close();
			}
		}
	}

	/**
	 * @param downloader the downloader to set
	 */
	public final void setDownloader(Downloader downloader)
	{
		this.downloader = downloader;
	}

	/**
	 * @param maxAgeMinutes the maxAgeMinutes to set
	 */
	public final void setMaxAgeMinutes(long maxAgeMinutes)
	{
		this.maxAgeMinutes = maxAgeMinutes;
	}

}
