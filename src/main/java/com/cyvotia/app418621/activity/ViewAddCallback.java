/*
 * When the banner reports it has loaded, adds the activity's adView to the layout and makes the
 * layout visible.
 */
package com.cyvotia.app418621.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app418621.banner.BannerLoadListener;

final class ViewAddCallback implements BannerLoadListener {

    private WebViewActivity activity;
    private LinearLayout layout;

    ViewAddCallback(WebViewActivity activity, LinearLayout layout) {
        this.activity = activity;
        this.layout = layout;
    }

    @Override
    public void onLoaded() {
        // addView throws if adView already has a parent, so this may run only once for each view.
        this.layout.addView(activity.adView);
        this.layout.setVisibility(View.VISIBLE);
    }

}
