/*
 * Handles a feed-loaded message: using the bundle's "url", "view" and "section_view" values, it
 * finds the list and its section, swaps the progress indicator for the refresh control, looks the
 * feed up by URL and binds it to the adapter given at construction. A missing feed only logs an
 * error and may switch to the error view.
 */
package com.cyvotia.app418621.feed.messages;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.activity.BaseActivity;
import com.cyvotia.app418621.feed.FeedAdapter;
import com.cyvotia.app418621.feed.FeedScrollListener;
import com.cyvotia.app418621.feed.components.Entity;
import com.cyvotia.app418621.feed.components.Feed;
import com.cyvotia.app418621.message.ActivityMessageSink;
import com.cyvotia.app418621.services.LoggingService;

import java.util.List;

public final class FeedLoadedHandler implements ActivityMessageSink {

	private FeedScrollListener scrollListener;

	private FeedAdapter adapter;

	/**
	 * Id shown through the content switcher once the feed is bound.
	 */
	private int viewId;

	public FeedLoadedHandler(FeedAdapter adapter, int viewId) {
		this.adapter = adapter;
		this.viewId = viewId;

	}

	@Override
	public final void deliver(BaseActivity activity, Message msg) {

		Bundle bundle = msg.getData();

		String url = bundle.getString("url");
		int id = bundle.getInt("view");
		int sectionId = bundle.getInt("section_view");

		LoggingService.getLogger().info("Feed [" + url + "] loaded");

		AbsListView view = (AbsListView) activity.findViewById(id);
		View section = activity.findViewById(sectionId);

		// Both controls are null-checked because the section may lack them; the section itself
		// must exist.
		View refresh = section.findViewById(R.id.slider_refresh);
		if (refresh != null) {
			refresh.setVisibility(View.VISIBLE);
		}
		View progress = section.findViewById(R.id.slider_progress);
		if (progress != null) {
			progress.setVisibility(View.GONE);
		}

		Feed feed = ComponentManager.getInstance().getFeeds()
				.getFeeds().loadFeed(url);

		// A new scroll listener is attached on every delivery, including the failure branch.
		scrollListener = new FeedScrollListener(adapter);
		view.setOnScrollListener(scrollListener);

		if (feed != null) {
			adapter.setFeed(feed);
			adapter.setUrl(url);
			List<Entity> entries = feed.getEntries();

			// An empty or null entry list is only logged; the adapter is still bound.
			if (entries == null || entries.size() == 0) {
				LoggingService.getLogger().warn(
						"No entries for feed [" + url + "]");
			}
			adapter.setEntries(entries);
			// The adapter's cache is reset and observers are notified before it is attached to the
			// view.
			adapter.resetCache();
			adapter.notifyDataSetChanged();
			view.setAdapter(adapter);
			// A negative viewId skips the ads view switch, both here and in the failure
			// branch.
			if (viewId >= 0) {
				ComponentManager.getInstance().getContentSwitcher().showView(viewId);
			}
		} else {
			LoggingService.getLogger().error("No reference for feed [" + url + "]");
			if (viewId >= 0) {
				ComponentManager.getInstance().getContentSwitcher().showView(R.id.errorview);
			}
		}
	}
}
