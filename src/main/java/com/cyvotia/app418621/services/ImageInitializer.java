/*
 * Sets up image loading and caching. A fallback downloader feeds a BitmapLoader, which serves as
 * the provider for an ImageCache. A DirectoryStore named image.cache restores the cache's saved
 * contents at init and saves them again at release, and onPause and onResume pass through to the
 * cache.
 */
package com.cyvotia.app418621.services;

import android.content.Context;

import com.cyvotia.app418621.cache.store.DirectoryStore;
import com.cyvotia.app418621.config.AppProperties;
import com.cyvotia.app418621.image.cache.ImageCache;
import com.cyvotia.app418621.image.cache.ImageCacheFactory;
import com.cyvotia.app418621.image.loader.BitmapLoader;
import com.cyvotia.app418621.net.Downloader;
import com.cyvotia.app418621.net.FallbackDownloader;
import com.cyvotia.app418621.net.HttpDownloader;
import com.cyvotia.app418621.net.UrlDownloader;

import java.io.IOException;

public final class ImageInitializer extends BaseService {

	private ImageCache imageCache;

	private DirectoryStore directoryStore;

	private BitmapLoader imageLoader;

	private Downloader downloader;

	@Override
	protected final boolean init(Context context) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
		HttpDownloader http = new HttpDownloader(context);
		UrlDownloader url = new UrlDownloader(context);
		// One size limit, from image.provider.maxDataSizeBytes or 5242880 by default, applies to
		// both HTTP and URLConnection downloads.
		http.setMaxDataSize(AppProperties.getInstance().getLong("image.provider.maxDataSizeBytes", 5 * 1024 * 1024));
		url.setMaxDataSize(http.getMaxDataSize());
		downloader = new FallbackDownloader(http, url);
		downloader.init(context);
		
		imageLoader = new BitmapLoader(downloader);

		imageCache = new ImageCache(context);
		imageCache.setProvider(imageLoader);
		imageCache.setFactory(new ImageCacheFactory(imageCache));
		// Defaults to 5 when the setting is missing.
		imageCache.setMaxAttempts(AppProperties.getInstance().getInt("image.cache.maxAttempts", 5));
		imageCache.configure(context);

		directoryStore = new DirectoryStore("image.cache");
		// Restoring happens last, into the fully configured cache.
		directoryStore.load(context, imageCache);
		return true;
	}

	@Override
	protected final void release(Context context) throws IOException {
		// Requires init to have completed, since directoryStore is null until then.
		directoryStore.save(context, imageCache);
	}

	@Override
	public final void onResume(Context context) {
		// The cache is null when lifecycle callbacks arrive before init or after an init that
		// threw, so it is skipped then.
		if (imageCache != null) {
			imageCache.resume();
		}
		super.onResume(context);
	}

	@Override
	public final void onPause(Context context) {
		if (imageCache != null) {
			imageCache.pause();
		}
		super.onPause(context);
	}
	
	public final ImageCache getImageCache() {
		return imageCache;
	}
}
