/*
 * A QueuedCache of image entries whose capacities, default TTL, byte limit and reap cycle come
 * from AppProperties, each with a fallback default. Each entry stored through store is tied back
 * to this cache, so it can reach the BitmapLoader set with setProvider when it must fetch its
 * image.
 */
package com.cyvotia.app418621.image.cache;

import android.content.Context;

import com.cyvotia.app418621.cache.CacheEntry;
import com.cyvotia.app418621.cache.loader.QueuedCache;
import com.cyvotia.app418621.config.AppProperties;
import com.cyvotia.app418621.image.loader.BitmapLoader;
import com.cyvotia.app418621.util.StorageUtils;

public final class ImageCache extends QueuedCache {

    /**
     * Stays null until setProvider is called; until then every fetch from an entry reports the
     * no-provider status instead of loading.
     */
    private BitmapLoader provider;

    @Override
    public boolean store(Comparable key, CacheEntry entry) {
        // Keys must be Strings and entries ImageCacheRefs; anything else fails these casts with a
        // ClassCastException.
        String k = (String) key;
        ImageCacheRef ref = (ImageCacheRef) entry;
        ref.setCache(this);
        return super.store(k, ref);
    }

    public ImageCache(Context ctx) {
        super(ctx, AppProperties.getInstance().getInt("image.cache.initialCapacity", 1), AppProperties.getInstance()
                .getInt("image.cache.maxCapacity", 200));
    }

    @Override
    public void configure(Context ctx) {
        super.configure(ctx);
        setDefaultTTL(AppProperties.getInstance().getLong("image.cache.defaultTTL",
                600000L));
        if(StorageUtils.isExternalStorageMounted()) {
        	setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxSDCapacityBytes", 5 * 1024 * 1024));
        } else {
        	setMaxCapacityBytes(AppProperties.getInstance().getLong("image.cache.maxCapacityBytes", 5 * 1024 * 1024));
        }
        setReapCycle(AppProperties.getInstance().getLong("image.cache.reapCycle", 60000L));
    }

    public BitmapLoader getProvider() {
        return provider;
    }

    public void setProvider(BitmapLoader provider) {
        this.provider = provider;
    }
}
