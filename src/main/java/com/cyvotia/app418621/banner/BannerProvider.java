/*
 * Contract for banner sources: createBanner builds the banner view, then loadBanner fills it and
 * tells the listener.
 */
package com.cyvotia.app418621.banner;

import android.app.Activity;
import android.view.View;

public interface BannerProvider {
  View createBanner(Activity activity, View parent);

  void loadBanner(View banner, BannerLoadListener listener);
}
