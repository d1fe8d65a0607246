package com.cyvotia.app418621.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SlidingDrawer;

import com.cyvotia.app418621.services.LoggingService;

public class CustomSlidingDrawer
    extends SlidingDrawer {

    public CustomSlidingDrawer(final Context paramContext,
            final AttributeSet paramAttributeSet,
            final int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    public CustomSlidingDrawer(final Context paramContext, final AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent paramMotionEvent) {
        // Interception is left entirely to SlidingDrawer.
        return super.onInterceptTouchEvent(paramMotionEvent);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onTouchEvent(final MotionEvent paramMotionEvent) {

        LoggingService.getLogger().debug("CustomSlidingDrawer touched");

        return super.onTouchEvent(paramMotionEvent);
    }
}
