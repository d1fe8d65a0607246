/*
 * Holds one cached image by URL, keeping only a scaled thumbnail in memory while the full image
 * and the thumbnail are kept as files. checkCache rebuilds the thumbnail from disk, scaling and
 * writing it from the full image when only that file exists; fetchFromProvider asks the owning
 * cache's BitmapLoader for the image, writes it, then scales and writes the thumbnail. In both
 * paths the full bitmap is recycled after use, and isLoaded, getDrawable and writeToFile all work
 * from the thumbnail. onRemove recycles the thumbnail and can delete its file.
 */
package com.cyvotia.app418621.image.cache;

import android.content.Context;
import android.graphics.Bitmap;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.cache.remote.RemoteCachePersistable;
import com.cyvotia.app418621.callback.ResultListener;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.image.loader.BitmapResult;
import com.cyvotia.app418621.services.LoggingService;
import com.cyvotia.app418621.ui.SafeBitmapDrawable;
import com.cyvotia.app418621.util.BitmapUtils;
import com.cyvotia.app418621.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class ImageCacheRef extends RemoteCachePersistable {

    /**
     * Cached wrapper for the thumbnail only; loadDrawable does not use it and returns a new
     * drawable of the full image on each call.
     */
    private SafeBitmapDrawable drawable;

    // thumbnail bitmap, if loaded
    private Bitmap thumbnail;

    // original image dimensions
    private Size dimensions;

    // cache reference
    private ImageCache cache;

    // cache thumbnail width and height
    private int thumbWidth = 100;
    private int thumbHeight = 100;

    /**
     * Decodes the full image file on every call, so nothing is cached and the result is null when
     * the file is missing or decoding fails.
     */
    public SafeBitmapDrawable loadDrawable(Context ctx) {
        Bitmap bm = loadBitmap(ctx);
        if (bm != null) {
            return new SafeBitmapDrawable(ComponentManager.getInstance().getDisplay().getResources(), bm);
        }
        return null;
    }

    public SafeBitmapDrawable getDrawable() {
        // Built lazily from the thumbnail, so this is null until checkCache or fetchFromProvider
        // has loaded one. onRemove clears it.
        if (drawable == null && thumbnail != null) {
            this.drawable = new SafeBitmapDrawable(ComponentManager.getInstance().getDisplay().getResources(), thumbnail);
        }
        return drawable;
    }

    /**
     * Returns null when the file is absent or on IOException or OutOfMemoryError, which are logged
     * rather than thrown; on success it also updates the stored dimensions.
     */
    private Bitmap loadBitmap(Context ctx) {
        Bitmap bmp = null;
        File f = getFile(ctx);
        if (f.exists()) {
            try {
                LoggingService.getLogger().info("Loading image from disk");
                bmp = BitmapUtils.loadBitmap(f);
                recordDimensions(bmp);

            } catch (IOException ioex) {
                ErrorLog.logError(ioex);
            } catch (OutOfMemoryError ooe) {
                ErrorLog.logError(ooe);
            }
        }

        return bmp;
    }

    /**
     * Persists only the thumbnail, since fetchFromProvider writes the full image itself; returns
     * false when no thumbnail is loaded.
     */
    @Override
    public synchronized boolean writeToFile(Context ctx) throws IOException {
       return writeThumbnail(ctx);
    }

    private File thumbnailFile(Context ctx) {
        // The thumbnail sits next to the full image file, at its path with "_thumb" appended.
        return new File(getFile(ctx).getAbsolutePath() + "_thumb");
    }

    private boolean writeThumbnail(Context ctx) throws IOException {
        boolean result = true;
        if (thumbnail != null) {
            File f = thumbnailFile(ctx);
            if (!f.exists()) {
                OutputStream os = null;
                try {
                    if(thumbnail == null) {
                        LoggingService.getLogger().warn("Thumbnail is null, but CANNOT BE!");
                        return false;
                    }
                    os = new FileOutputStream(f);
                    thumbnail.compress(Bitmap.CompressFormat.PNG, 90, os);
                } finally {
                    if (os != null) {
                        os.close();
                    }
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    private boolean writeBitmap(Context ctx, Bitmap bitmap) throws IOException {
        boolean result = true;
        File f = getFile(ctx);
        // Skips writing and returns true when the full image file already exists; a null bitmap
        // returns false only when the file is missing.
        if (!f.exists()) {
            if (bitmap != null) {
                OutputStream os = null;
                try {
                    os = new FileOutputStream(f);
                    bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
                } finally {
                    if (os != null) {
                        os.close();
                    }
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * A thumbnail that has been recycled counts as not loaded.
     */
    @Override
    public boolean isLoaded() {
        return thumbnail != null && !thumbnail.isRecycled();
    }

    @Override
    public synchronized boolean onRemove(Context ctx, boolean delete) {
       if (thumbnail != null) {
           thumbnail.recycle();
           thumbnail = null;
       }
        drawable = null;
        // Only the thumbnail file is removed here; the superclass call below handles the rest of
        // the removal.
        if (delete) {
            File thumbFile = thumbnailFile(ctx);
            if (thumbFile.exists()) {
                thumbFile.delete();
            }
        }
        return super.onRemove(ctx, delete);
    }

    @Override
    protected int checkCache(Context ctx) {
        int result = 16777233;
        File thumbFile = thumbnailFile(ctx);
        try {
            // Decoded even when a thumbnail file exists, which refreshes the dimensions; the
            // finally block recycles it so only the thumbnail stays in memory.
            Bitmap bmp = loadBitmap(ctx);
            try {
                if (thumbFile.exists()) {
                    thumbnail = BitmapUtils.loadBitmap(thumbFile);
                } else {
                    if (bmp == null) {
                        // no cached entry on disk
                        result = 268435457;

                    } else {
                        thumbnail = BitmapUtils.scaleBitmap(bmp, thumbWidth, thumbHeight);
                        writeThumbnail(ctx);
                    }
                }
            } finally {
                if (bmp != null) {
                    bmp.recycle();
                }
            }
        } catch (IOException ioex) {
            // IOException and OutOfMemoryError from loading, scaling or writing each map to their
            // own status instead of propagating.
            result = 268435473;
            ErrorLog.logError(ioex);
        } catch (OutOfMemoryError ooe) {
            result = 268435472;
            ErrorLog.logError(ooe);
        }
        return result;
    }

    @Override
    protected int fetchFromProvider(Context ctx, ResultListener listener) {
        int status;
        if (cache.getProvider() != null) {
            LoggingService.getLogger().info("Loading image from provider");
            // This entry is passed as the request, so the loader downloads this entry's URL; the
            // status kept is whatever the loader reported.
            BitmapResult result = (BitmapResult) cache.getProvider().load(this, listener);
            status = result.getStatus();
            if (result.getBitmap() != null) {
                Bitmap bmp = null;
                try {
                    bmp = result.getBitmap();
                    if(bmp != null) {
                        recordDimensions(bmp);
                        try {
                            // The full image is written before the thumbnail; if that throws, no
                            // thumbnail is made, the status becomes the I/O failure code and the
                            // dimensions stay recorded.
                            writeBitmap(ctx, bmp);
                            thumbnail = BitmapUtils.scaleBitmap(bmp, thumbWidth, thumbHeight);
                            writeThumbnail(ctx);
                        } catch (IOException ioex) {
                            status = 268435473;
                            ErrorLog.logError(ioex);
                        }
                    }
                } finally {
                    if (bmp != null) {
                        // The provider's bitmap is recycled once written and scaled, so the
                        // BitmapResult's bitmap must not be used after this call.
                        bmp.recycle();
                    }
                }
            }
        } else {
            // no provider configured
            status = 268435713;
        }

        return status;
    }

    /**
     * Set by ImageCache.store and ImageCacheFactory.create; fetchFromProvider throws a
     * NullPointerException if it was never set.
     */
    protected void setCache(ImageCache cache) {
        this.cache = cache;
    }

    public void setThumbWidth(int thumbWidth) {
        this.thumbWidth = thumbWidth;
    }

    public void setThumbHeight(int thumbHeight) {
        this.thumbHeight = thumbHeight;
    }

    public Size getDimensions() {
        // Returns an empty Size, created on demand, until a bitmap has been decoded; later decodes
        // update that same object.
        if (dimensions == null) {
            dimensions = new Size();
        }
        return dimensions;
    }

    private void recordDimensions(Bitmap bmp) {
        if (bmp != null) {
            if (dimensions == null) {
                dimensions = new Size();
            }
            dimensions.width = bmp.getWidth();
            dimensions.height = bmp.getHeight();
        }
    }
}
