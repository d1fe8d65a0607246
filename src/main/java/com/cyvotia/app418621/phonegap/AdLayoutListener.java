/*
 * Banner load callback that adds the activity's ad view to the given layout and makes the layout
 * visible once the ad has loaded. Before onLoaded runs, nothing is shown.
 */
package com.cyvotia.app418621.phonegap;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app418621.banner.BannerLoadListener;

final class AdLayoutListener implements BannerLoadListener {

	private PhoneGapTabActivity activity;
	private LinearLayout layout;

	AdLayoutListener(PhoneGapTabActivity activity,
			LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void onLoaded() {
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
	}

}
