/*
 * Plain holder for the arguments handed to the MMAdView constructor: ad placement id, ad type,
 * refresh interval and a metadata table. Callers fill it through setters and then read the values
 * back when building the view.
 */
package com.cyvotia.app418621.banner.millennial;

import java.util.Hashtable;

/**
 * Holds the MMAdView constructor arguments. refreshInterval has no setter, so it always stays -1.
 */
public final class MillennialAdConfig {
  private String apid;
  private String adType;
  private int refreshInterval = -1;
  /**
   * Raw Hashtable; MillennialBannerProvider fills it with the banner width and height as pixel
   * strings.
   */
  private Hashtable metadata;
  private boolean enabled = false;

  public final String getApid() {
    return this.apid;
  }

  public final void setApid(final String _apid) {
    this.apid = _apid;
  }

  public final String getAdType() {
    return this.adType;
  }

  public final void setAdType(final String _adType) {
    this.adType = _adType;
  }

  public final int getRefreshInterval() {
    return this.refreshInterval;
  }

  public final Hashtable getMetadata() {
    return this.metadata;
  }

  public final void setMetadata(final Hashtable _metadata) {
    this.metadata = _metadata;
  }

  public final void enable() {
    this.enabled = true;
  }
}
