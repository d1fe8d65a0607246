/*
 * Concrete feed adapter for the feed_entry row layout, filling title, summary, author and publish
 * date and toggling audio, video and location indicator icons. bindHolder runs once per inflated
 * row to find children and set base colors; bindEntity runs on every bind and sets text and
 * visibility from the entry. Each indicator or optional field is shown when its value is present
 * and set to GONE otherwise, so a recycled row never keeps a previous entry's state.
 */
package com.cyvotia.app418621.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.config.AppConfig;
import com.cyvotia.app418621.feed.components.Entity;
import com.cyvotia.app418621.image.listener.ImageLoadCallback;
import com.cyvotia.app418621.ui.ViewHolder;
import com.cyvotia.app418621.util.DateFormats;
import com.cyvotia.app418621.util.StringUtils;

public final class FeedEntryAdapter extends FeedAdapter {
  public FeedEntryAdapter(Context context, ImageLoadCallback loader) {
    super(context, loader);
  }

  @Override
  public final View createView(LayoutInflater inflater) {
    // With no parent passed, the layout params of the row's root in the XML are not applied.
    return inflater.inflate(R.layout.feed_entry, null);
  }

  @Override
  public final void bindHolder(View view, ViewHolder h) {
    h.container = (ViewGroup) view.findViewById(R.id.list_row);
    h.title = (TextView) view.findViewById(R.id.entryTitle);
    h.summary = (TextView) view.findViewById(R.id.entryDescription);
    h.author = (TextView) view.findViewById(R.id.authorName);
    h.pubDate = (TextView) view.findViewById(R.id.pubDate);
    h.audioIcon = (ImageView) view.findViewById(R.id.entryAudioIcon);
    h.geoIcon = (ImageView) view.findViewById(R.id.entryGeoIcon);
    h.movieIcon = (ImageView) view.findViewById(R.id.entryMovieIcon);

    ComponentManager cm = ComponentManager.getInstance();
    // Row colors come from the app config header; the date uses a fixed light gray resource.
    h.summary.setTextColor(cm.getPreferences().getConfig().getHeader().getRowDesc());
    h.title.setTextColor(cm.getPreferences().getConfig().getHeader().getRowTitle());
    h.pubDate.setTextColor(context.getResources().getColor(R.color.lightgray));
  }

  @Override
  public final void bindEntity(ViewHolder holder, Entity entry) {
    ComponentManager cm = ComponentManager.getInstance();
    String audioStream = entry.getPlayableAudioUrl();
    String movieStream = entry.getPlayableVideoUrl();
    String lat = entry.getGeoPointLat();
    AppConfig prefs = cm.getPreferences().getConfig();

    // Every holder field is null-checked, since findViewById returns null when the layout lacks
    // that id.
    if (holder.movieIcon != null) {
      if (!StringUtils.isNullString(movieStream)) {
        holder.movieIcon.setVisibility(View.VISIBLE);
      } else {
        holder.movieIcon.setVisibility(View.GONE);
      }
    }
    if (holder.audioIcon != null) {
      if (!StringUtils.isNullString(audioStream)) {
        holder.audioIcon.setVisibility(View.VISIBLE);
      } else {
        holder.audioIcon.setVisibility(View.GONE);
      }
    }
    if (holder.geoIcon != null) {
      // Only the latitude is checked to decide whether the entry has a location.
      if (!StringUtils.isNullString(lat)) {
        holder.geoIcon.setVisibility(View.VISIBLE);
      } else {
        holder.geoIcon.setVisibility(View.GONE);
      }
    }
    if (holder.title != null) {
      holder.title.setText(entry.getTitle());
      // Colors are read from the config again on each bind, so a config change reaches recycled
      // rows too.
      holder.title.setTextColor(prefs.getHeader().getRowTitle());
    }
    if (holder.summary != null) {
      holder.summary.setText(entry.getSummary());
      holder.summary.setTextColor(prefs.getHeader().getRowDesc());
    }
    if (holder.author != null) {
      if (!StringUtils.isNullString(entry.getAuthorName())) {
        holder.author.setVisibility(View.VISIBLE);
        // The author name shares the title color.
        holder.author.setTextColor(prefs.getHeader().getRowTitle());
        holder.author.setText(entry.getAuthorName());
      } else {
        holder.author.setVisibility(View.GONE);
      }
    }

    if (holder.pubDate != null) {
      if (entry.getPubdate() != null) {
        holder.pubDate.setVisibility(View.VISIBLE);
        // Dates use the shared dateTimeFormat; a null date hides the field.
        holder.pubDate.setText(DateFormats.dateTimeFormat.format(entry
            .getPubdate()));
      } else {
        holder.pubDate.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public final ImageView findIcon(View view) {
    return (ImageView) view.findViewById(R.id.entryIcon);
  }
}
