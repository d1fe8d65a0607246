/*
 * Callback that a banner provider calls once its banner is ready to show.
 */
package com.cyvotia.app418621.banner;

public interface BannerLoadListener {
  void onLoaded();
}
