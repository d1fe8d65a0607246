/*
 * Opens the web view screen when a feed row is tapped, passing the adapter's feed URL as "url" and
 * the tapped entry's URL as "entry_url".
 */
package com.cyvotia.app418621.feed.clicks;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app418621.activity.WebViewActivity;
import com.cyvotia.app418621.feed.FeedEntryAdapter;
import com.cyvotia.app418621.feed.components.Entity;

public final class FeedItemClickListener implements AdapterView.OnItemClickListener {

	private Context context;

	public FeedItemClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onItemClick(AdapterView parent, View v, int position,
			long id) {

		// The list must be backed by a FeedEntryAdapter, or this cast throws.
		FeedEntryAdapter adapter = (FeedEntryAdapter) parent.getAdapter();
		Intent next = new Intent(context, WebViewActivity.class);
		next.putExtra("url", adapter.getUrl());
		Entity item = (Entity) adapter.getEntries().get(position);
		// A null entry still starts the screen, with only the feed URL.
		if (item != null) {
			next.putExtra("entry_url", item.getUrl());
		}
		context.startActivity(next);
	}
}
