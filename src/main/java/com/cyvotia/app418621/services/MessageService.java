/*
 * Maps Message.what codes to ActivityMessageSink handlers and passes each incoming message to the
 * matching one. init builds the map anew on each start. The feed-list codes share one
 * FeedEntryAdapter between their load and refresh handlers, and the album codes share one
 * ThumbnailViewFactory. The remaining codes get error, hide-progress and no-connection handlers.
 * dispatchMessage returns false before init has run or for a code that has no handler.
 */
package com.cyvotia.app418621.services;

import android.content.Context;
import android.os.Message;

import com.cyvotia.app418621.R;
import com.cyvotia.app418621.activity.BaseActivity;
import com.cyvotia.app418621.feed.FeedEntryAdapter;
import com.cyvotia.app418621.feed.messages.ErrorMessageHandler;
import com.cyvotia.app418621.feed.messages.FeedLoadedHandler;
import com.cyvotia.app418621.feed.messages.FeedRefreshHandler;
import com.cyvotia.app418621.feed.messages.HideProgressHandler;
import com.cyvotia.app418621.feed.messages.NoConnectionHandler;
import com.cyvotia.app418621.message.ActivityMessageSink;
import com.cyvotia.app418621.image.listener.ImageLoadCallback;
import com.cyvotia.app418621.thumbnail.ThumbnailViewFactory;
import com.cyvotia.app418621.thumbnail.callback.ContextProgressCallback;

import java.util.Map;
import java.util.TreeMap;

/**
 * Service for dispatching messages to views.
 */
public final class MessageService extends BaseService {

	private Map handlers;

	/**
	 * Registers the message handlers.
	 * 
	 * @param context
	 *            the context the view messages belong to
	 * @return always true
	 */
	@Override
	protected final boolean init(final Context context) {
		// The int keys autobox to Integer, and the lookup of message.what in dispatchMessage
		// autoboxes the same way, so keys compare by value.
		handlers = new TreeMap();

		ImageLoadCallback imageCallback = new ImageLoadCallback(context);
		ContextProgressCallback progressCallback = new ContextProgressCallback(
				context);
		FeedEntryAdapter entryAdapter = new FeedEntryAdapter(context,
				imageCallback);
		ThumbnailViewFactory thumbnailFactory = new ThumbnailViewFactory(
				context, progressCallback);

		// 10001 and 10003 are the codes FeedManager gives FeedMessenger for feeds and albums, with
		// 10006 for errors. 10004 and 10005 refresh through the same adapter and factory.
		handlers.put(10001,
				new FeedLoadedHandler(entryAdapter, R.id.feedview));
		handlers.put(10003,
				new FeedLoadedHandler(thumbnailFactory, R.id.albumview));

		handlers.put(10004, new FeedRefreshHandler(
				entryAdapter));
		handlers.put(10005,
				new FeedRefreshHandler(thumbnailFactory));
		handlers.put(10006,
				new ErrorMessageHandler());

		handlers.put(10007,
				new HideProgressHandler());
		handlers.put(10008,
				new NoConnectionHandler());

		return true;
	}

	/**
	 * Routes the messages to other views.
	 * 
	 * @param activity
	 *            the activity that sent the message
	 * @param message
	 *            the message to dispatch
	 * @return true if handled
	 */
	public final boolean dispatchMessage(final BaseActivity activity,
			final Message message) {
		boolean handled = false;
		// handlers stays null until init runs, so a dispatch before start returns false instead of
		// throwing.
		if (handlers != null) {
			ActivityMessageSink handler = (ActivityMessageSink) handlers
					.get(message.what);
			if (handler != null) {
				handler.deliver(activity, message);
				handled = true;
			}
		}

		return handled;
	}
}
