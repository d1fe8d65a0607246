/*
 * Turns a downloaded response into a Bitmap for ResourceLoader, storing it in a BitmapResult with
 * a status for decoded, undecodable or out of memory.
 */
package com.cyvotia.app418621.image.loader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.image.cache.ImageCacheRef;
import com.cyvotia.app418621.io.FullSkipInputStream;
import com.cyvotia.app418621.net.Downloader;
import com.cyvotia.app418621.resource.LoadResult;
import com.cyvotia.app418621.resource.Request;
import com.cyvotia.app418621.resource.ResourceLoader;

import java.io.InputStream;

public final class BitmapLoader extends ResourceLoader {


	public BitmapLoader(Downloader downloader) {
		super(downloader);
	}

	@Override
    public LoadResult createResult() {
        return new BitmapResult();
    }

    @Override
    public void parse(LoadResult result, Request request, InputStream response) {
        BitmapResult r = (BitmapResult) result;
        // Requests must be ImageCacheRefs; any other Request throws ClassCastException, which
        // ResourceLoader.load catches and turns into its generic failure status.
        String url = ((ImageCacheRef) request).getUrl().toLowerCase();
        try {
            Bitmap bmp = null;
            // Chosen on the lowercased URL, so "photo.JPG" takes the FullSkipInputStream path
            // while "photo.jpeg" and other types decode the stream directly.
            if (url.endsWith("jpg")) {
                bmp = BitmapFactory.decodeStream(new FullSkipInputStream(response));
            } else {
                bmp = BitmapFactory.decodeStream(response);
            }
            if (bmp != null) {
                r.setBitmap(bmp);
                r.setStatus(16777217);
            } else {
                // decoding failed
                r.setStatus(268435457);
            }
        } catch (OutOfMemoryError ooe) {
            ErrorLog.logError(ooe);
            r.setStatus(268435472);
        }
    }
}
