/*
 * Keeps one shared registry of application services, each a Lifecycle, and passes lifecycle events
 * on to them. getInstance fills a TreeMap keyed by integer ID for lookup, plus a list in
 * registration order. start runs the modules in that order and stop runs them in reverse; pause,
 * resume and session events go in forward order. Each module call is wrapped so that an exception
 * is logged and the remaining modules still run. After stop the registry is emptied and started is
 * cleared, so the next getInstance registers fresh service objects.
 */
package com.cyvotia.app418621;

import android.content.Context;

import com.cyvotia.app418621.error.ErrorLog;
import com.cyvotia.app418621.services.AdsService;
import com.cyvotia.app418621.services.AnalyticsService;
import com.cyvotia.app418621.services.CompatInitializer;
import com.cyvotia.app418621.services.ConfigInitializer;
import com.cyvotia.app418621.services.ConnectivityService;
import com.cyvotia.app418621.services.ContentSwitcher;
import com.cyvotia.app418621.services.DatabaseService;
import com.cyvotia.app418621.services.DisplayInitializer;
import com.cyvotia.app418621.services.FeedInitializer;
import com.cyvotia.app418621.services.ImageInitializer;
import com.cyvotia.app418621.services.Lifecycle;
import com.cyvotia.app418621.services.LoggingService;
import com.cyvotia.app418621.services.MessageService;
import com.cyvotia.app418621.services.NavigationRouter;
import com.cyvotia.app418621.services.SessionInitializer;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class ComponentManager implements Lifecycle {

	/**
	 * Created eagerly when the class loads; the services themselves are only registered on a
	 * getInstance call made while started is false.
	 */
	private static ComponentManager instance = new ComponentManager();

	/**
	 * Gets the singleton instance of the system manager.
	 *
	 * @return ComponentManager
	 */
	public static ComponentManager getInstance() {
		// started is set only here and reset only by stop, so each start/stop cycle registers
		// exactly one set of new service objects.
		if (!instance.started) {
			instance.register(loggingKey, new LoggingService());
			instance.register(displayKey, new DisplayInitializer());
			instance.register(configKey, new ConfigInitializer());
			instance.register(cacheDirsKey, new CompatInitializer());
			instance.register(imagesKey, new ImageInitializer());
			instance.register(databaseKey, new DatabaseService());
			instance.register(messagesKey, new MessageService());
			instance.register(routerKey, new NavigationRouter());
			instance.register(adsKey, new AdsService());
			instance.register(analyticsKey, new AnalyticsService());
			instance.register(contentSwitcherKey, new ContentSwitcher());
			instance.register(sessionKey, new SessionInitializer());
			instance.register(connectivityKey, new ConnectivityService());
			instance.register(feedsKey, new FeedInitializer());
			// Registration order is the start order; LoggingService comes first so logging can be used
			// while the other services are created.
			instance.started = true;
		}
		return instance;
	}

	// private constructor to ensure singleton
	private ComponentManager() {
		super();
	}

	@Override
	public boolean isRequired() {
		return true;
	}

	/**
	 * Used only for lookup by service ID; its sorted order does not decide start order.
	 * DatabaseService has ID 130 but is registered sixth, so it starts before MessageService,
	 * whose ID is 60.
	 */
	private Map modules = new TreeMap();
	/**
	 * Registration order: the order for start and for the pause, resume and session events.
	 */
	private List moduleList = Collections.synchronizedList(new LinkedList());
	/**
	 * A reversed copy of moduleList, rebuilt on each start; stop walks it so the module started
	 * last is stopped first.
	 */
	private List reversedModules = Collections.synchronizedList(new LinkedList());
	/**
	 * true once getInstance has registered the services; stop sets it back to false.
	 */
	private boolean started = false;

	// service ID constants
	public static int loggingKey = 10;
	private static int displayKey = 20;
	private static int configKey = 30;
	private static int cacheDirsKey = 40;
	private static int imagesKey = 50;
	private static int messagesKey = 60;
	private static int routerKey = 70;
	private static int adsKey = 80;
	private static int analyticsKey = 90;
	private static int contentSwitcherKey = 100;
	private static int sessionKey = 110;
	private static int connectivityKey = 120;
	private static int databaseKey = 130;
	private static int feedsKey = 140;

	// service access methods
	public LoggingService getLogger() {
		return (LoggingService) getModule(loggingKey);
	}

	public DisplayInitializer getDisplay() {
		return (DisplayInitializer) getModule(displayKey);
	}

	public ConfigInitializer getPreferences() {
		return (ConfigInitializer) getModule(configKey);
	}

	public CompatInitializer getCacheDirs() {
		return (CompatInitializer) getModule(cacheDirsKey);
	}

	public ImageInitializer getImages() {
		return (ImageInitializer) getModule(imagesKey);
	}

	public DatabaseService getDatabase() {
		return (DatabaseService) getModule(databaseKey);
	}

	public MessageService getMessages() {
		return (MessageService) getModule(messagesKey);
	}

	public NavigationRouter getRouter() {
		return (NavigationRouter) getModule(routerKey);
	}

	public AdsService getAds() {
		return (AdsService) getModule(adsKey);
	}

	public AnalyticsService getTracker() {
		return (AnalyticsService) getModule(analyticsKey);
	}

	public ContentSwitcher getContentSwitcher() {
		return (ContentSwitcher) getModule(contentSwitcherKey);
	}

	public ConnectivityService getConnectivity() {
		return (ConnectivityService) getModule(connectivityKey);
	}

	public FeedInitializer getFeeds() {
		return (FeedInitializer) getModule(feedsKey);
	}

	/**
	 * The module goes into both the map and the list. Registering an ID twice would replace the
	 * map entry while the list kept both objects.
	 */
	private void register(int id, Lifecycle module) {
		modules.put(id, module);
		moduleList.add(module);
	}

	/**
	 * Returns null when no module has that ID, for instance after stop cleared the map; the typed
	 * getters above then return null as well.
	 */
	public Lifecycle getModule(int id) {
		return (Lifecycle) modules.get(id);
	}

	@Override
	public synchronized void start(final Context context) {
		// generate a reversed list, so the stop call will be in reverse of init
		reversedModules.clear();
		reversedModules.addAll(moduleList);
		// The reverse is done on the copy, so moduleList keeps start order for the other event
		// loops.
		Collections.reverse(reversedModules);

		Iterator iter = moduleList.iterator();
		while (iter.hasNext()) {
			Lifecycle current = (Lifecycle) iter.next();
			try {
				// Modules whose isRequired is false are skipped here and in every other event
				// loop.
				if (current.isRequired()) {
					LoggingService.getLogger().debug("Creating " + current.getClass().getSimpleName());
					current.start(context);
				}
			} catch (Exception ex) {
				// The exception is logged and swallowed so a failing module does not keep later
				// modules from starting.
				ErrorLog.logError(ex);
			}
		}
		LoggingService.getLogger().debug("System Manager Created");
	}

	@Override
	public synchronized void stop(final Context context) {

		// Uses the list built by the most recent start; if start never ran, the list is empty and
		// no module is stopped.
		Iterator iter = reversedModules.iterator();
		while (iter.hasNext()) {
			Lifecycle current = (Lifecycle) iter.next();
			try {
				if (current.isRequired()) {
					LoggingService.getLogger().debug("Destroying " + current.getClass().getSimpleName());
					current.stop(context);
				}
			} catch (Exception ex) {
				ErrorLog.logError(ex);
			}
		}

		// Clearing the map and list and resetting started makes getInstance build new services
		// next time; reversedModules keeps its entries until the next start.
		modules.clear();
		moduleList.clear();
		started = false;
		LoggingService.getLogger().debug("System Manager Destroyed");
	}

	@Override
	public synchronized void onSessionStart(Context context) {
		// Same forward order, isRequired filter and per-module error handling as start.
		Iterator iter = moduleList.iterator();
		while (iter.hasNext()) {
			Lifecycle current = (Lifecycle) iter.next();
			try {
				if (current.isRequired()) {
					current.onSessionStart(context);
				}
			} catch (Exception ex) {
				ErrorLog.logError(ex);
			}
		}
	}

	@Override
	public synchronized void onSessionEnd(Context context) {
		// Forward order again, not reversed like stop.
		Iterator iter = moduleList.iterator();
		while (iter.hasNext()) {
			Lifecycle current = (Lifecycle) iter.next();
			try {
				if (current.isRequired()) {
					current.onSessionEnd(context);
				}
			} catch (Exception ex) {
				ErrorLog.logError(ex);
			}
		}
	}

	@Override
	public synchronized void onResume(Context context) {
		Iterator iter = moduleList.iterator();
		while (iter.hasNext()) {
			Lifecycle current = (Lifecycle) iter.next();
			try {
				if (current.isRequired()) {
					current.onResume(context);
				}
			} catch (Exception ex) {
				ErrorLog.logError(ex);
			}
		}
	}

	@Override
	public synchronized void onPause(Context context) {
		Iterator iter = moduleList.iterator();
		while (iter.hasNext()) {
			Lifecycle current = (Lifecycle) iter.next();
			try {
				if (current.isRequired()) {
					current.onPause(context);
				}
			} catch (Exception ex) {
				ErrorLog.logError(ex);
			}
		}
	}
}
