/*
 * Holds one feed's parsed Feed in memory and fills it either from the persisted file (checkCache,
 * which also grades the file's age) or by asking the owning FeedCache's loader to download and
 * parse it (fetchFromProvider), each returning an int status code. Both paths read feedCache, so
 * setFeedCache must run first, which FeedCache.store does.
 */
package com.cyvotia.app418621.feed.cache;

import android.content.Context;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.cache.remote.RemoteCachePersistable;
import com.cyvotia.app418621.callback.ResultListener;
import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.feed.components.Feed;
import com.cyvotia.app418621.feed.loaders.FeedHolder;
import com.cyvotia.app418621.services.LoggingService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable
{
	private FeedCache feedCache;
	private Feed feed;

	public final Feed getFeed() {
		return this.feed;
	}

	@Override
	public final boolean isLoaded() {
		return this.feed != null;
	}

	@Override
	public final boolean onRemove(Context context, boolean deleteEntireCache) {
		// Clears the held feed before base removal, so isLoaded turns false.
		this.feed = null;
		return super.onRemove(context, deleteEntireCache);
	}

	public final boolean onRemove(Context context) {
		return true;
	}

	@Override
	protected final int checkCache(Context context) {
		File file = getFile(context);
		LoggingService.getLogger().debug("Loading feed from [" + file.getAbsolutePath() + "]");
		if (file.exists()) {
			InputStream stream = null;
			try {
				stream = new FileInputStream(file);
				// A null loader or parser throws here, and the final catch returns 268435712.
				this.feed = this.feedCache.getFeedLoader().getParser().parse(this.url, stream);
				if ((this.feed != null) && (this.feed.getEntries() != null) && (this.feed.getEntries().size() > 0)) {
					int result = 16777233;

					// A cached copy older than the configured maximum life counts as stale
					long ttl = ComponentManager.getInstance().getPreferences().getConfigStore().getLong("feed.max.life", -1L);
					// A max life of zero or below, as with the default -1, skips the age test;
					// with 3600000 and a file written 7200000 ms ago, the difference exceeds it
					// and 256 is returned.
					if (ttl > 0L) {
						long lastModified = file.lastModified();
						if (System.currentTimeMillis() - lastModified > ttl)
							result = 256;
					}
					return result;
				}
				// A null feed or one with no entries gets the same code as a missing file.
				return 268435457;
			} catch (FileNotFoundException e) {
				ErrorLog.logError(e);
				return 268435457;
			} catch (SAXException e) {
				ErrorLog.logError(e);
				return 268435729;
			} catch (DOMException e) {
				ErrorLog.logError(e);
				return 268435729;
			} catch (ParserConfigurationException e) {
				ErrorLog.logError(e);
				return 268439569;
			} catch (IOException e) {
				ErrorLog.logError(e);
				return 268435473;
			} catch (Exception e) {
				ErrorLog.logError(e);
				return 268435712;
			} finally {
				// A close failure is only logged, so the code already chosen is still returned.
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException e) {
						ErrorLog.logError(e);
					}
				}
			}

		} else {
			LoggingService.getLogger().debug("File [" + file.getAbsolutePath() + "] does not exist");
		}
		return 268435457;
	}

	@Override
	protected final int fetchFromProvider(Context context, ResultListener listener) {
		int result;

		if (feedCache.getFeedLoader() != null) {
			// The loader is handed this entry and the listener; the holder's status stands unless
			// a feed came back, and a feed held from before is kept when none did.
			FeedHolder holder = (FeedHolder)this.feedCache.getFeedLoader().load(this, listener);
			result = holder.getStatus();
			if (holder.getFeed() != null) {
				this.feed = holder.getFeed();
				if ((this.feed != null) && (this.feed.getEntries() != null) && (this.feed.getEntries().size() > 0))
					result = 16777217;
				else
					result = 268435729;		
			}
		}
		else {
			result = 268435713;
		}

		return result;
	}

	protected final void setFeedCache(FeedCache feedCache) {
		this.feedCache = feedCache;
	}
}
