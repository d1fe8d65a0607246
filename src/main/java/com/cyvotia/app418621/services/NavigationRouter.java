/*
 * Routes a link, given as a key, title and position, to the screen that shows it, and keeps a
 * NavigationHistory stack of visited entries. openLink pushes the entry and dispatches it.
 * openPending pops the top entry and replays it without pushing it back, while loadPending only
 * pops it into lastEntry. init must run first, because dispatch pushes onto navigationHistory
 * without a null check.
 */
package com.cyvotia.app418621.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.activity.BaseActivity;
import com.cyvotia.app418621.feed.FeedManager;
import com.cyvotia.app418621.history.HistoryEntry;
import com.cyvotia.app418621.history.NavigationHistory;
import com.cyvotia.app418621.messagepostage.MessagePostageActivity;
import com.cyvotia.app418621.phonegap.PhoneGapTabActivity;

public final class NavigationRouter extends BaseService {

	private NavigationHistory navigationHistory;
	private HistoryEntry lastEntry;

	public NavigationRouter() {
	}

	@Override
	protected final boolean init(Context context) {
		navigationHistory = new NavigationHistory();
		return true;
	}

	/**
	 * Returns false when init has not run or the history is empty.
	 */
	public final boolean openPending(BaseActivity context) {
		if (navigationHistory != null) {
			HistoryEntry he = navigationHistory.pop();
			if (he != null) {
				this.lastEntry = he;
				dispatch(context, he.key, he.title, he.position, false);
				return true;
			}
		}
		return false;
	}

	public final boolean loadPending() {
		if (navigationHistory != null) {
			HistoryEntry he = navigationHistory.pop();
			if (he != null) {
				this.lastEntry = he;
				return true;
			}
		}
		return false;
	}

	public final void openLink(BaseActivity context, HistoryEntry entry) {
		openLink(context, entry.key, entry.title, entry.position);
	}

	/**
	 * Example: openLink(ctx, key, title, R.id.albumview) pushes an entry, sets lastEntry to it and
	 * calls FeedManager.loadAlbum with addToHistory true.
	 */
	public final void openLink(BaseActivity context, final String key, final String title, final int position) {
		dispatch(context, key, title, position, true);
	}
	
	private final void dispatch(BaseActivity context, String key, String title, int position, boolean addToHistory) {
		
		// only add history entries for pages shown inside this activity
		// (-100 opens the html page, -101 the message posting, each in its own activity)
		if (addToHistory && position != -100 && position != -101) {
			// lastEntry becomes the pushed entry; for -100 and -101 it keeps its previous value.
			lastEntry = navigationHistory.push(key, title, position);
		}

		switch (position) {
			// The addToHistory flag is passed on to the feed and album loaders as well.
			case R.id.feedview:
				FeedManager.getInstance().loadFeed(context, key, title, addToHistory);
				break;
			case R.id.albumview:
				FeedManager.loadAlbum(context, key, title, addToHistory);
				break;
			case -100:
				Intent intent = new Intent(context, PhoneGapTabActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				Bundle extras = new Bundle();
				extras.putString("section", title);
				intent.putExtras(extras);						
				// its section drawer returns the position of the section chosen there
				context.startActivityForResult(intent, 100);
				break;
			case -101:
				intent = new Intent(context, MessagePostageActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				// The key is passed as the URL extra for this position.
				intent.putExtra("com.cyvotia.app418621.UiExtra.URL", key);
				context.startActivity(intent);
				break;
			default:
				// Any other position is taken as a flipper child view id.
				ComponentManager.getInstance().getContentSwitcher().showView(position);
				break;
		}
	}
	
	public final HistoryEntry getLastEntry() {
		return lastEntry;
	}
}
