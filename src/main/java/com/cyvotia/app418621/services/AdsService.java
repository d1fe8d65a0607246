package com.cyvotia.app418621.services;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.util.NetworkUtils;
import com.cyvotia.app418621.util.StringUtils;
import com.cyvotia.app418621.banner.BannerLoadListener;
import com.cyvotia.app418621.banner.BannerProvider;
import com.cyvotia.app418621.banner.image.ImageBannerProvider;
import com.cyvotia.app418621.banner.millennial.MillennialBannerProvider;
import com.cyvotia.app418621.banner.web.WebBannerProvider;

import java.util.Map;
import java.util.TreeMap;

/**
 * App ad banner service that loads view provider.
 */
public final class AdsService extends BaseService {

	/**
	 * TreeMap rejects a null key, so getProvider looks up only a named provider.
	 */
	private final Map providers;
	private boolean enabled = true;

	/**
	 * Creates the provider map.
	 */
	public AdsService() {
		providers = new TreeMap();
	}

	/**
	 * Registers the banner providers and decides whether ads are shown.
	 * 
	 * @param context
	 *            the Android context this is running in
	 * @return always true
	 */
	@Override
	protected final boolean init(final Context context) {
		// Providers are keyed by the configured provider name. Calling init again replaces the
		// entries under the same three keys.
		providers.put("debug", new ImageBannerProvider());
		providers.put("millennial", new MillennialBannerProvider());
		providers.put("custom", new WebBannerProvider());

		// All three conditions must hold. They are checked left to right, so connectivity is
		// queried only when ads are on and a provider is named. The value is computed once, so a
		// later change in connectivity does not update it.
		enabled = ComponentManager
				.getInstance()
				.getPreferences()
				.getConfigStore()
				.getBoolean("ads.enabled")
				&& !StringUtils.isNullString(ComponentManager.getInstance()
						.getPreferences().getConfig().getAdType())
				&& NetworkUtils.isConnected(context);
		return true;
	}

	/**
	 * Gets the banner provider.
	 * 
	 * @param type
	 *            the name of the provider
	 * @return the banner provider
	 */
	private BannerProvider getProvider(final String type) {
		return type != null ? (BannerProvider) providers.get(type) : null;
	}

	/**
	 * Loads the banner provider.
	 * 
	 * @param container
	 *            the container to load it
	 * @param listener
	 *            the listener for events when a banner is loaded
	 */
	public final void bindAd(final View container,
			final BannerLoadListener listener) {
		// This method does not check isEnabled; callers must do that.
		String providerName = ComponentManager.getInstance().getPreferences()
				.getConfig().getAdType();
		BannerProvider provider = getProvider(providerName);
		// An unknown provider name loads nothing and does not notify the listener.
		if (provider != null) {
			provider.loadBanner(container, listener);
		}
	}

	/**
	 * Creates banners.
	 * 
	 * @param activity
	 *            the context the banner is created in
	 * @param listener
	 *            the view passed to the provider
	 * @return the banner view, or an empty view if there is no provider
	 */
	public final View createAdView(final Activity activity, final View listener) {
		String providerName = ComponentManager.getInstance().getPreferences()
				.getConfig().getAdType();
		BannerProvider provider = getProvider(providerName);
		// Callers always get a non-null view; with no provider it is an empty View.
		return provider != null ? provider.createBanner(activity, listener)
				: new View(activity);
	}

	/**
	 * @return the enabled status of the ads
	 */
	public final boolean isEnabled() {
		return enabled;
	}
}
