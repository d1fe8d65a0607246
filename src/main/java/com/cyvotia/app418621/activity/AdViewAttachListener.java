/*
 * Runs when a banner finishes loading. It puts MainActivity's ad view into the given layout, shows
 * that layout, then lifts the main content flipper by 50 dp so the ad does not cover the feed.
 */
package com.cyvotia.app418621.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.cyvotia.app418621.R;
import com.cyvotia.app418621.util.DensityUtils;
import com.cyvotia.app418621.banner.BannerLoadListener;

final class AdViewAttachListener implements BannerLoadListener {
	
	private MainActivity mainActivity;
	private LinearLayout layout;
	
	AdViewAttachListener(MainActivity mainActivity, LinearLayout layout) {
		this.mainActivity = mainActivity;
		this.layout = layout;
	}

	@Override
	public final void onLoaded() {
		// Show the ad once it has loaded
		layout.addView(mainActivity.adView);
		layout.setVisibility(View.VISIBLE);

		// Now, adjust the feed view to leave room for the ad (50)
		final ViewGroup mainView = (ViewGroup) mainActivity.findViewById(R.id.main_content_flipper);
		final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mainView.getLayoutParams();
		// The margin is added to rather than set, so every call adds another 50 dp, converted to
		// pixels for the screen density.
		params.bottomMargin += DensityUtils.dpToPx(50);
		mainView.setLayoutParams(params);
	}
}
