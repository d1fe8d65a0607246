/*
 * Passes the image view and Rect it was built with to MainActivity.updateTouchBounds each time the
 * drawer closes. The Rect is kept as the same reference, so updateTouchBounds works on the
 * caller's own instance each time. The stored MainActivity is not used by the handler, which calls
 * a static method.
 */
package com.cyvotia.app418621.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app418621.ui.CustomImageView;

/**
 * Drawer-close listener that recalculates the touch bounds of the refresh image once the drawer has
 * fully closed.
 */
final class SliderDrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {

    private MainActivity mainActivity;
    private CustomImageView imageView;
    private Rect bounds;

    SliderDrawerCloseListener(MainActivity mainActivity, CustomImageView imageView, Rect bounds) {
        this.mainActivity = mainActivity;
        this.imageView = imageView;
        this.bounds = bounds;
    }

    @Override
    public void onDrawerClosed() {
        MainActivity.updateTouchBounds(this.imageView, this.bounds);
    }

}
