/*
 * Supplies a fixed banner drawn from a bundled drawable resource. Nothing needs fetching, so
 * loadBanner reports completion at once, and createBanner ignores the parent view.
 */
package com.cyvotia.app418621.banner.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app418621.R;
import com.cyvotia.app418621.banner.BannerLoadListener;
import com.cyvotia.app418621.banner.BannerProvider;

public final class ImageBannerProvider implements BannerProvider {
  @Override
  public final View createBanner(final Activity activity, final View parent) {
    ImageView banner = new ImageView(activity);
    banner.setImageResource(R.drawable.banner);
    return banner;
  }

  @Override
  public final void loadBanner(final View banner, final BannerLoadListener listener) {
    // The listener may be null, and then nothing is notified.
    if (listener != null) {
      listener.onLoaded();
    }
  }
}
