/*
 * Handles the entry's video button by starting VideoViewActivityNew with the entity's playable
 * video URL in the "url" extra. The tapped URL itself is ignored, and the context only builds the
 * intent while the activity launches it.
 */
package com.cyvotia.app418621.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app418621.feed.components.Entity;
import com.cyvotia.app418621.web.UrlCallback;

final class VideoPlayCallback implements UrlCallback {
	private WebViewActivity activity;
	private Entity entity;
	private Context context;
	
	public VideoPlayCallback(WebViewActivity activity, Context context, Entity entity) {
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}

	@Override
	public final void handle(String url) {
		Intent intent = new Intent(context, VideoViewActivityNew.class);
		intent.putExtra("url", this.entity.getPlayableVideoUrl());
		activity.startActivity(intent);
	}
}
