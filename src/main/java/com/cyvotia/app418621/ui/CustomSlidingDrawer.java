/*
 * Sliding drawer that logs a debug line for each touch event it handles and otherwise keeps the
 * base drawer's behavior.
 */
package com.cyvotia.app418621.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app418621.services.LoggingService;

public class CustomSlidingDrawer
    extends SlidingDrawer {

    public CustomSlidingDrawer(final Context context,
            final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomSlidingDrawer(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event) {
        // Delegates unchanged, so intercepting follows the base drawer exactly.
        return super.onInterceptTouchEvent(event);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        // Logs on every call, including each move event of a drag, before passing the event to the
        // base class.
        LoggingService.getLogger().debug("CustomSlidingDrawer touched");

        return super.onTouchEvent(event);
    }
}
