package com.cyvotia.app418621.thumbnail.loading;

import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.activity.BaseActivity;
import com.cyvotia.app418621.message.ActivityMessageSink;
import com.cyvotia.app418621.image.cache.ImageCacheRef;
import com.cyvotia.app418621.services.LoggingService;
import com.cyvotia.app418621.ui.SafeBitmapDrawable;

public final class ThumbnailLoadHandler implements ActivityMessageSink {
  private ViewFlipper flipper;
  private ImageView imageView;
  private TextView titleView;
  private String imageUrl;
  private String caption;
  /**
   * Static, so every handler shares the last loaded drawable, and it outlives the handler that
   * loaded it until recycleCachedBitmap.
   */
  private static SafeBitmapDrawable cachedDrawable;

  public ThumbnailLoadHandler(final ViewFlipper flipper, final ImageView imageView,
      final TextView titleView, final String imageUrl, final String caption) {
    this.flipper = flipper;
    this.imageView = imageView;
    this.titleView = titleView;
    this.imageUrl = imageUrl;
    this.caption = caption;
  }

  @Override
  public final void deliver(final BaseActivity activity, final Message message) {
    LoggingService.getLogger().info("Image [" + this.imageUrl + "] loaded");
    ImageCacheRef ref =
        (ImageCacheRef) ComponentManager.getInstance().getImages().getImageCache().get(this.imageUrl);
    // On a cache miss there is no drawable, so the error child shows rather than an earlier image.
    cachedDrawable = null;
    if (ref != null) {
      cachedDrawable = ref.loadDrawable(activity);
    }
    // flipper child 1 shows the image, child 2 the error state
    int displayedChild = 2;
    // A recycled bitmap cannot be drawn, so a recycled drawable falls through to the error child.
    if (cachedDrawable != null && !cachedDrawable.isRecycled()) {
      this.imageView.setImageDrawable(cachedDrawable);
      displayedChild = 1;
      if (this.titleView != null) {
        this.titleView.setText(this.caption);
      }
    } else {
      LoggingService.getLogger().warn(
          "No valid reference for image [" + this.imageUrl + "]");
    }
    // Indexes 1 and 2 require the flipper to have at least three children.
    this.flipper.setDisplayedChild(displayedChild);
  }

  /**
   * Recycles and clears the shared drawable, so it no longer holds the image view, and with it the
   * activity, that showed it.
   */
  public static void recycleCachedBitmap() {
    if (cachedDrawable != null) {
      cachedDrawable.getBitmap().recycle();
      cachedDrawable = null;
      System.gc();
    }
  }
}
