/*
 * Opens AlbumImageActivity for a tapped thumbnail and passes the entry's image URL and title as
 * the url and caption extras.
 */
package com.cyvotia.app418621.thumbnail.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app418621.activity.AlbumImageActivity;
import com.cyvotia.app418621.feed.components.Entity;
import com.cyvotia.app418621.thumbnail.ThumbnailViewFactory;

public final class AlbumItemClickListener implements AdapterView.OnItemClickListener {
  private Context context;

  public AlbumItemClickListener(final Context context) {
    this.context = context;
  }

  @Override
  public final void onItemClick(final AdapterView<?> parent, final View view, final int position,
      final long id) {
    // Assumes the list is backed by ThumbnailViewFactory; any other adapter throws
    // ClassCastException.
    ThumbnailViewFactory adapter = (ThumbnailViewFactory) parent.getAdapter();
    // position indexes the adapter's entry list directly, which matches only while the list has no
    // header views.
    Entity entity = (Entity) adapter.getEntries().get(position);
    Intent intent = new Intent(this.context, AlbumImageActivity.class);
    intent.putExtra("url", entity.getImageUrl());
    intent.putExtra("caption", entity.getTitle());
    this.context.startActivity(intent);
  }
}
