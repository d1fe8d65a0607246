/*
 * Does the same bounds refresh as the drawer-open listener, but fires whenever the CustomImageView
 * reports a layout change, so the Rect held by reference follows the image after it moves or
 * resizes.
 */
package com.cyvotia.app418621.activity;

import android.graphics.Rect;

import com.cyvotia.app418621.ui.CustomImageView;

final class SliderLayoutListener implements CustomImageView.OnLayoutListener {
	private MainActivity activity;
	private CustomImageView view;
	private Rect bounds;
	
	SliderLayoutListener(MainActivity activity, CustomImageView view, Rect bounds) {
		this.activity = activity;
		this.view = view;
		this.bounds = bounds;
	}

	@Override
	public final void onLayoutChanged() {
		// When the sliding drawer is sized properly, calculate the bounds
		// of the refresh image.
		MainActivity.updateTouchBounds(this.view, this.bounds);
	}
}
