/*
 * Base list adapter that renders feed Entity rows and gives each row an icon from the shared image
 * cache. getView calls the subclass hooks createView, bindHolder and findIcon only when no
 * recycled view is passed, keeps a ViewHolder in the view's tag, then calls bindEntity on every
 * bind. A cached drawable is shown when present, not recycled and large enough; otherwise the URL
 * goes once to the cache's loadItem with imageListener, and missingImageUrls remembers it until
 * resetCache or a recycled drawable clears it. FeedScrollListener drives the idle and paused
 * flags.
 */
package com.cyvotia.app418621.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.cache.CacheErrors;
import com.cyvotia.app418621.callback.ResultListener;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.feed.components.Entity;
import com.cyvotia.app418621.feed.components.Feed;
import com.cyvotia.app418621.image.cache.ImageCacheRef;
import com.cyvotia.app418621.services.LoggingService;
import com.cyvotia.app418621.ui.ViewHolder;
import com.cyvotia.app418621.util.Size;
import com.cyvotia.app418621.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class FeedAdapter extends BaseAdapter {
  /**
   * Raw list whose items getView casts to Entity; null counts as empty for getCount and getItem.
   */
  private List entries;
  protected Context context;
  private LayoutInflater inflater;
  private ResultListener imageListener;
  private boolean idle = true;
  private boolean paused = false;
  private Feed feed;
  private String url;
  /**
   * URLs already sent to the image cache for loading, so rebinding a row doesn't request the same
   * image again; created in the constructor and emptied by resetCache.
   */
  private Set missingImageUrls = null;

  public FeedAdapter(Context context, ResultListener imageListener) {
    inflater = LayoutInflater.from(context);
    this.imageListener = imageListener;
    missingImageUrls = new TreeSet();
    this.context = context;
  }

  public final List getEntries() {
    return entries;
  }

  public final void setEntries(List entries) {
    this.entries = entries;
  }

  @Override
  public int getCount() {
    return entries == null ? 0 : entries.size();
  }

  @Override
  public Object getItem(int i) {
    return entries == null ? null : entries.get(i);
  }

  @Override
  public long getItemId(int i) {
    // The id is just the position, so ids follow position when entries are reordered.
    return i;
  }

  public final void resetCache() {
    LoggingService.getLogger().info("Adapter reset");
    if (missingImageUrls != null) {
      missingImageUrls.clear();
    }
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Entity entry = (Entity) entries.get(position);
    ViewHolder holder;

    // A null convertView means there is no row to recycle; bindHolder and findIcon look up
    // children of the view createView inflated, so they must run after it.
    if (convertView == null) {
      convertView = createView(inflater);
      holder = new ViewHolder();
      bindHolder(convertView, holder);
      holder.icon = findIcon(convertView);
      // New rows start with the icon hidden; the image step below decides whether to show it.
      holder.icon.setVisibility(View.GONE);
      // The holder rides in the tag so recycled rows skip the child lookups.
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    holder.entity = entry;
    try {
      // A failure in subclass binding is logged and swallowed so the image step still runs and the
      // row is still returned.
      bindEntity(holder, entry);
    } catch (Exception e) {
      ErrorLog.logError(e);
    }

    // The thumbnail is preferred; the full image URL is the fallback when the thumbnail is null or
    // empty per StringUtils.
    String imgUrl = entry.getThumbnailUrl();
    if (StringUtils.isNullString(imgUrl)) {
      imgUrl = entry.getImageUrl();
    }

    if (!StringUtils.isNullString(imgUrl)) {
      LoggingService.getLogger().debug(
          "Feed entry has image [" + imgUrl + "]");

      ImageCacheRef imageRef =
          (ImageCacheRef) ComponentManager.getInstance().getImages().getImageCache()
              .get(imgUrl);

      boolean hasImage;
      if (imageRef != null && imageRef.getDrawable() != null) {
        // A recycled bitmap can't be drawn, so the URL leaves missingImageUrls and falls through
        // to a fresh load request below.
        if (imageRef.getDrawable().isRecycled()) {
          // Allow the image to be requested again
          missingImageUrls.remove(imgUrl);
          hasImage = false;
        } else {
          hasImage = true;
        }
      } else {
        hasImage = false;
      }

      if (hasImage) {
        Size s = imageRef.getDimensions();
        // Width plus height is the size test: a 40 by 50 image sums to 90, below 100, so it is
        // treated as missing and takes the request path below.
        int size = s.height + s.width;
        hasImage = (size >= 100);

        if (!hasImage) {
          LoggingService.getLogger().debug(
              "image is too small [" + size + "], ");
        }
      }

      // Clear what a recycled row showed before deciding, so a row never keeps another entry's
      // picture.
      holder.icon.setImageBitmap(null);
      holder.icon.setVisibility(View.GONE);

      if (hasImage) {
        holder.icon.setImageDrawable(imageRef.getDrawable());
        holder.icon.setVisibility(View.VISIBLE);
      } else {
        // A load is requested only when the cache has a record and the URL isn't pending; adding
        // it before loadItem stops the next bind from requesting it again.
        if (imageRef != null && !missingImageUrls.contains(imgUrl)) {
          LoggingService.getLogger().debug(
              "No image for [" + imgUrl + "], last result was ["
                  + CacheErrors.describe(imageRef.getResultCode())
                  + "]. Requesting...");
          missingImageUrls.add(imgUrl);
          ComponentManager.getInstance().getImages().getImageCache()
              .loadItem(imgUrl, imageListener);
        } else if (imageRef == null) {
          LoggingService.getLogger().warn(
              "No cache record for [" + imgUrl
                  + "].  This should not happen. "
                  + "Check the cache factory for this type.");
        }
      }

    } else {
      LoggingService.getLogger().debug("Feed entry has NO image");
      holder.icon.setImageBitmap(null);
      holder.icon.setVisibility(View.GONE);
    }
    return convertView;
  }

  public abstract View createView(LayoutInflater inflater);

  public abstract void bindHolder(View view, ViewHolder holder);

  public abstract void bindEntity(ViewHolder holder, Entity entity);

  public abstract ImageView findIcon(View view);

  public final synchronized boolean isIdle() {
    return idle;
  }

  protected final synchronized void setIdle(boolean idle) {
    this.idle = idle;
  }

  public final synchronized void pauseLoading() {
    paused = true;
  }

  public final synchronized void resumeLoading() {
    paused = false;
  }

  public final boolean isPaused() {
    return paused;
  }

  public final Feed getFeed() {
    return feed;
  }

  public final void setFeed(Feed feed) {
    this.feed = feed;
  }

  public final String getUrl() {
    return url;
  }

  public final void setUrl(String url) {
    this.url = url;
  }

}
