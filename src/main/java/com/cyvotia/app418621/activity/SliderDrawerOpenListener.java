/*
 * When the sliding drawer opens, recomputes the touch rectangle of the refresh image by passing
 * the image view and the Rect to MainActivity.updateTouchBounds. The Rect is held by reference, so
 * any listener holding the same instance, such as SliderTouchListener, sees the update.
 */
package com.cyvotia.app418621.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app418621.ui.CustomImageView;

final class SliderDrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
	private MainActivity activity;
	private CustomImageView view;
	private Rect bounds;
	
	SliderDrawerOpenListener(MainActivity activity, CustomImageView view, Rect bounds) {
		this.activity = activity;
		this.view = view;
		this.bounds = bounds;
	}

	@Override
	public final void onDrawerOpened() {
		// When the sliding drawer is sized properly, calculate the bounds
		// of the refresh image.
		MainActivity.updateTouchBounds(this.view, this.bounds);
	}
}
