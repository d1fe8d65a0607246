/*
 * Builds cache entries for URL keys: each new ImageCacheRef gets the key as its URL, a thumbnail
 * size read from AppProperties (100 by 100 when unset) and a link to the cache given to the
 * constructor.
 */
package com.cyvotia.app418621.image.cache;

import com.cyvotia.app418621.cache.CacheEntry;
import com.cyvotia.app418621.cache.CacheFactory;
import com.cyvotia.app418621.config.AppProperties;

public final class ImageCacheFactory implements CacheFactory {

    private ImageCache cache;

    @Override
    public CacheEntry create(Comparable key) {
        String k = (String) key;
        ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl(k);
        ref.setThumbWidth(AppProperties.getInstance().getInt("image.thumbnail.width", 100));
        ref.setThumbHeight(AppProperties.getInstance().getInt("image.thumbnail.height", 100));
        ref.setCache(this.cache);
        return ref;
    }

    public ImageCacheFactory(ImageCache cache) {
        this.cache = cache;
    }
}
