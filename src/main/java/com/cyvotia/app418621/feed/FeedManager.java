package com.cyvotia.app418621.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.R;
import com.cyvotia.app418621.activity.BaseActivity;
import com.cyvotia.app418621.cache.CacheErrors;
import com.cyvotia.app418621.callback.ResultListener;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.feed.components.Entity;
import com.cyvotia.app418621.feed.components.Feed;
import com.cyvotia.app418621.feed.components.FeedEntity;
import com.cyvotia.app418621.feed.messaging.FeedMessenger;
import com.cyvotia.app418621.feed.loaders.FeedHolder;
import com.cyvotia.app418621.resource.UrlRequest;
import com.cyvotia.app418621.services.LoggingService;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * Manages loadings of the feeds.
 */
public final class FeedManager {

	/**
	 * Created eagerly when the class loads.
	 */
	private static final FeedManager INSTANCE = new FeedManager();

	/**
	 * Only loadFeed sets this; albums loaded by loadAlbum are never cancelled here.
	 */
	private FeedMessenger currentLoader;

	/**
	 * Loads the feed manager.
	 * 
	 * @return the singleton of the feed manager
	 */
	public static final FeedManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Loads the feed view.
	 * 
	 * @param feedLink
	 *            the feed URL
	 * @param title
	 *            the section title
	 * @param addedToHistory
	 *            whether the section was pushed onto the navigation history
	 * @return the messenger for the feed loader
	 */
	public final FeedMessenger loadFeed(final BaseActivity activity,
			final String feedLink, final String title,
			final boolean addedToHistory) {

		LoggingService.getLogger().info("Loading feed [" + feedLink + "]");
		// The activity's layout must contain these slider views, or this throws
		// NullPointerException.
		TextView sliderText = (TextView) activity.findViewById(R.id.slider_text);
		sliderText.setText("Loading...");
		View refresh = activity.findViewById(R.id.slider_refresh);
		View progress = activity.findViewById(R.id.slider_progress);
		progress.setVisibility(View.VISIBLE);
		refresh.setVisibility(View.GONE);

		if (currentLoader != null) {
			// if the previous loader is still attached to the view, then halt
			// it from overwriting the current one
			currentLoader.cancel();
			ComponentManager.getInstance().getFeeds().getFeeds()
					.clearAll();
		}

		ComponentManager.getInstance().getContentSwitcher().showView(R.id.loaderview);
		// 10001 and 10006 select the feed-loaded and error handlers registered in MessageService.
		currentLoader = new FeedMessenger(activity, feedLink, title,
				R.id.feedview, 10001,
				10006, addedToHistory);
		// The new loader is stored before subscribing, so the next loadFeed call can cancel it.
		ComponentManager.getInstance().getFeeds().getFeeds()
				.subscribe(feedLink, currentLoader);

		return currentLoader;
	}

	/**
	 * Loads the album view.
	 * 
	 * @param albumLink
	 *            the album URL
	 * @param title
	 *            the section title
	 * @param addedToHistory
	 *            whether the section was pushed onto the navigation history
	 */
	public static void loadAlbum(final BaseActivity activity,
			final String albumLink, final String title,
			final boolean addedToHistory) {
		// Unlike loadFeed, this neither cancels an earlier loader nor clears the feed service.
		LoggingService.getLogger().info("Loading album [" + albumLink + "]");
		TextView sliderText = (TextView) activity.findViewById(R.id.slider_text);
		sliderText.setText("Loading...");
		ComponentManager.getInstance().getContentSwitcher().showView(R.id.loaderview);

		// 10003 selects the album-loaded handler registered in MessageService.
		FeedMessenger messenger = new FeedMessenger(activity, albumLink,
				title, R.id.albumview, 10003, 10006, addedToHistory);
		ComponentManager.getInstance().getFeeds().getFeeds()
				.subscribe(albumLink, messenger);
	}

	/**
	 * @param feedUrl
	 *            the feed URL to search
	 * @return the current feed
	 * @throws SQLException
	 *             if the database query fails
	 */
	public static Feed findFeed(final String feedUrl) throws SQLException {

		// Returns null when no stored feed has this URL. Only the first match is used.
		Dao dao = getFeedDao();
		QueryBuilder builder = dao.queryBuilder();
		builder.where().eq("url", feedUrl);

		return (Feed) dao.queryForFirst(builder.prepare());
	}

	/**
	 * @param entityUrl
	 *            the entity URL to search
	 * @return the current entity
	 * @throws SQLException
	 *             if the database query fails
	 */
	public static Entity findEntity(final String entityUrl) throws SQLException {
		OrmLiteSqliteOpenHelper helper = ComponentManager.getInstance()
				.getDatabase().getHelper();

		Dao eDao = helper.getDao(Entity.class);
		QueryBuilder builder = eDao.queryBuilder();
		builder.where().eq("url", entityUrl);

		return (Entity) eDao.queryForFirst(builder.prepare());
	}

	private static Dao getFeedDao() throws SQLException {
		OrmLiteSqliteOpenHelper helper = ComponentManager.getInstance()
				.getDatabase().getHelper();
		return helper.getDao(Feed.class);
	}

	/**
	 * @param feed
	 *            the feed to get entries from
	 * @return a list of the unread entries for the feed, newest first
	 * @throws SQLException
	 *             if the database query fails
	 */
	@SuppressWarnings("unchecked")
	public static List getEntries(final Feed feed) throws SQLException {
		OrmLiteSqliteOpenHelper helper = ComponentManager.getInstance()
				.getDatabase().getHelper();

		Dao dao = helper.getDao(Entity.class);

		// Link rows store the entity URL in entity_id, so this subquery selects the URLs of the
		// feed's entries.
		QueryBuilder fBuilder = helper.getDao(FeedEntity.class).queryBuilder();
		fBuilder.selectColumns("entity_id");
		fBuilder.where().eq("feed_id", feed.getId());

		QueryBuilder eBuilder = dao.queryBuilder();
		eBuilder.where().in("url", fBuilder).and()
				.ne("status", 1);
		// The sort is descending by pubdate.
		eBuilder.orderBy("pubdate", false);

		return dao.query(eBuilder.prepare());
	}

	/**
	 * @param context
	 *            the context to serve its feeds
	 * @param url
	 *            the feed URL
	 * @param listener
	 *            the listener for changes to the feed entries
	 */
	public final void startFeedDownload(final Context context,
			final String url, final ResultListener listener) {
		// Runs on a background task. downloadFeed does the same work on the calling thread.
		new FeedLoadTask(this, context, listener).execute(new String[] { url });
	}

	/**
	 * @param context
	 *            the context to serve its feeds
	 * @param url
	 *            the URL of the feed
	 * @param listener
	 *            the listener for when the feed is loaded
	 * @return the holder with the loaded feed and its status
	 */
	public final FeedHolder downloadFeed(final Context context,
			final String url, final ResultListener listener) {
		return fetchFeed(context, url, listener);
	}

	@SuppressWarnings("unchecked")
	static FeedHolder fetchFeed(final Context context, final String url,
			final ResultListener listener) {
		FeedHolder holder = null;
		Feed f = null;

		try {

			// The stored feed is looked up first, so an existing row is reused instead of being
			// created again.
			f = findFeed(url);

			UrlRequest request = new UrlRequest(url);

			holder = (FeedHolder) ComponentManager.getInstance()
					.getFeeds().getFeedLoader().load(request, listener);

			// Proceeds only when bit 0x01000000 of the status is set and bit 0x10000000 is clear.
			if ((holder.getStatus() & 0x11000000) == 0x01000000) {
				if (listener != null) {
					listener.onMessage("Saving...");
				}

				Feed downloaded = holder.getFeed();
				if (downloaded != null) {
					// A feed row is created only when none is stored. Otherwise the stored feed is
					// kept, and the download only supplies its entries.
					if (f == null) {
						f = downloaded;
						ComponentManager
								.getInstance()
								.getDatabase()
								.getHelper()
								.getDao(Feed.class)
								.create(f);
					}

					List entries = downloaded.getEntries();

					FeedEntityUrls helper = new FeedEntityUrls(context, f);
					helper.sync(entries, listener);
				}

				// The entries are read back from the database, so the feed lists stored unread
				// entries rather than the downloaded list.
				if (f != null) {
					f.setEntries(getEntries(f));
					f.setLastUpdated(new Date());
					getFeedDao().update(f);
				}

				if (listener != null) {
					listener.onProgress(f, holder.getStatus());
				}
			} else {

				if (listener != null) {
					listener.onFailure(
							new Exception("Feed download failed with result ["
									+ CacheErrors.describe(holder.getStatus())
									+ "]"), Integer.valueOf(holder.getStatus()));
				}
			}

		} catch (SQLException e) {
			// Any SQLException, before or after the download, is reported with this fixed code.
			// Other exceptions propagate.
			ErrorLog.logError(e);

			if (listener != null) {
				listener.onFailure(e, Integer.valueOf(268439569));
			}

		}

		// The holder's feed is replaced by the stored one, which can be null.
		if (holder != null) {
			holder.setFeed(f);
		} else {
			// The holder is null only when the exception came before the loader returned, so
			// callers always get a holder with a status.
			holder = new FeedHolder();
			holder.setStatus(268435457);
		}

		return holder;
	}

}
