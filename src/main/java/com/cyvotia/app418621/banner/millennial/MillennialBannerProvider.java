/*
 * Builds a Millennial Media ad view from app configuration and asks it for an ad. createBanner
 * gathers the ad id, the ad type and a pixel size into a MillennialAdConfig. It passes them to the
 * MMAdView constructor and gives the view an id. loadBanner then requests an ad and notifies the
 * listener as soon as callForAd returns, without waiting for any later ad event.
 */
package com.cyvotia.app418621.banner.millennial;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;

import com.cyvotia.app418621.ComponentManager;
import com.cyvotia.app418621.util.DensityUtils;
import com.cyvotia.app418621.util.ViewIds;
import com.cyvotia.app418621.banner.BannerLoadListener;
import com.cyvotia.app418621.banner.BannerProvider;
import com.cyvotia.app418621.config.AppProperties;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialBannerProvider implements BannerProvider {
  @Override
  public final View createBanner(final Activity activity, final View parent) {
    MillennialAdConfig config = new MillennialAdConfig();
    AppProperties properties =
        ComponentManager.getInstance().getPreferences().getConfigStore();
    String type = properties.getPropertyOrDefault("ads.millennial.type", "MMBannerAdBottom");
    // Banner height in dp, 53 unless configured; it is converted to pixels for the metadata below.
    int height = properties.getInt("ads.raw.height", 53);
    config.setApid(ComponentManager.getInstance().getPreferences().getConfig().getAdTag());
    config.setAdType(type);
    config.enable();
    Hashtable<String, String> metaData = new Hashtable<String, String>();
    DisplayMetrics dm = ComponentManager.getInstance().getDisplay().getMetrics();
    // Width is the screen width, already in pixels, so only the height goes through dpToPx.
    metaData.put("width", String.valueOf(dm.widthPixels));
    metaData.put("height", String.valueOf(DensityUtils.dpToPx(height)));
    config.setMetadata(metaData);
    MMAdView adView =
        new MMAdView(activity, config.getApid(), config.getAdType(), config.getRefreshInterval(),
            config.getMetadata());
    // The parent is used only to pick this view id.
    adView.setId(ViewIds.nextViewId(parent));
    return adView;
  }

  @Override
  public final void loadBanner(final View banner, final BannerLoadListener listener) {
    // The view must be one built by createBanner; any other view type throws ClassCastException
    // here.
    MMAdView adView = (MMAdView) banner;
    adView.callForAd();
    if (listener != null) {
      listener.onLoaded();
    }
  }
}
