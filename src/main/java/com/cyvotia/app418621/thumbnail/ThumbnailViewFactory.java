/*
 * Feed adapter whose rows are bare image views sized from configured thumbnail dimensions. The
 * constructor reads the width and height from the config store, 64 each by default, and scales
 * them once by display density. createView gives each new ImageView that fixed size with
 * center-crop scaling. findIcon returns the row itself as its icon, and bindHolder and bindEntity
 * do nothing.
 */
package com.cyvotia.app418621.thumbnail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.feed.FeedAdapter;
import com.cyvotia.app418621.feed.components.Entity;
import com.cyvotia.app418621.thumbnail.callback.ContextProgressCallback;
import com.cyvotia.app418621.ui.ViewHolder;

public final class ThumbnailViewFactory extends FeedAdapter {
  private int thumbnailWidth;
  private int thumbnailHeight;

  public ThumbnailViewFactory(final Context context, final ContextProgressCallback progressCallback) {
    super(context, progressCallback);
    this.thumbnailWidth =
        ComponentManager.getInstance().getPreferences().getConfigStore()
            .getInt("image.thumbnail.width", 64);
    this.thumbnailHeight =
        ComponentManager.getInstance().getPreferences().getConfigStore()
            .getInt("image.thumbnail.height", 64);
    // configured sizes are in dp; scale them to pixels
    float density = ComponentManager.getInstance().getDisplay().getMetrics().density;
    this.thumbnailWidth = (int) (this.thumbnailWidth * density);
    // The cast truncates toward zero: 64 dp at density 1.5 gives 96 px, and at density 1.33 gives
    // 85 (from 85.12).
    this.thumbnailHeight = (int) (this.thumbnailHeight * density);
  }

  @Override
  public final View createView(final LayoutInflater inflater) {
    ImageView view = new ImageView(this.context);
    AbsListView.LayoutParams params = new AbsListView.LayoutParams(this.thumbnailWidth,
        this.thumbnailHeight);
    view.setLayoutParams(params);
    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // Padding is in raw pixels, 5 on every side whatever the density, and it sits inside the fixed
    // size.
    view.setPadding(5, 5, 5, 5);
    return view;
  }

  @Override
  public final void bindHolder(final View convertView, final ViewHolder holder) {}

  @Override
  public final void bindEntity(final ViewHolder holder, final Entity entry) {}

  @Override
  public final ImageView findIcon(final View convertView) {
    // Valid only for views made by createView, where the row view is itself the ImageView.
    return (ImageView) convertView;
  }
}
