/*
 * Opens the map screen for one entity whenever a URL is handled; the url argument itself is not
 * read.
 */
package com.cyvotia.app418621.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app418621.feed.components.Entity;
import com.cyvotia.app418621.web.UrlCallback;

final class MapLaunchCallback implements UrlCallback {

	private WebViewActivity activity;
	private Entity entity;
    private Context context;

    public MapLaunchCallback(WebViewActivity activity, Context context, Entity entity) {
		this.activity = activity;
		this.entity = entity;
        this.context = context;
	}

	@Override
	public void handle(String url) {
		// The intent is built with the stored context but started from the activity. The extras
		// "lat", "long" and "caption" carry the entity's point and title.
		Intent intent = new Intent(context, MapViewActivity.class);
		intent.putExtra("lat", entity.getGeoPointLat());
		intent.putExtra("long", entity.getGeoPointLong());
		intent.putExtra("caption", entity.getTitle());
		activity.startActivity(intent);
	}

}
