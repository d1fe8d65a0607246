/*
 * Loads app settings and the bundled config.json asset. When config.live.enabled is set, it
 * replaces that config with one loaded remotely through an HTTP downloader that falls back to
 * URLConnection. The asset config supplies the host and buildPk that the remote source needs. Both
 * fields stay set across init calls until release nulls them.
 */
package com.cyvotia.app418621.services;

import android.content.Context;

import com.cyvotia.app418621.config.AppConfig;
import com.cyvotia.app418621.config.AppProperties;
import com.cyvotia.app418621.config.AssetConfigSource;
import com.cyvotia.app418621.config.RemoteConfigSource;
import com.cyvotia.app418621.net.FallbackDownloader;
import com.cyvotia.app418621.net.HttpDownloader;
import com.cyvotia.app418621.net.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

public final class ConfigInitializer extends BaseService {

	private AppConfig config;
	private AppProperties configStore;
	private FallbackDownloader downloader;

	@Override
	protected final boolean init(Context context) throws IOException,
			JSONException {
		
		// create config store
		if (config == null || configStore == null) {
			configStore = AppProperties.getInstance();
			configStore.load(context);

			// create a config source
			AssetConfigSource cs = new AssetConfigSource("config.json");

			// load our initial config
			config = cs.load(context);
			
			// if live config is enabled, build our remote config and load that instead
			if (configStore.getBoolean("config.live.enabled")) {
				String host = config.getHost();
				String buildPk = config.getBuildPk();
				RemoteConfigSource rcs = new RemoteConfigSource("config.json", host, buildPk);
				rcs.prepare(context);
				// The downloader is initialised before it is handed to the remote source, because
				// HttpDownloader.fetch needs the params and connection manager that its init
				// builds.
				downloader = new FallbackDownloader(new HttpDownloader(context), new UrlDownloader(context));
				downloader.init(context);
				rcs.setDownloader(downloader);
				// With no config.max.life setting, -1 is passed.
				rcs.setMaxAgeMinutes(configStore.getLong("config.max.life", -1L));
				
				config = rcs.load(context);
			}
		}
		return true;
	}

	@Override
	protected final void release(Context context) {
		configStore = null;
		config = null;
		if (downloader != null) downloader.release(context);
	}
	
	public final AppConfig getConfig() {
		return config;
	}

	public final AppProperties getConfigStore() {
		return configStore;
	}

}
