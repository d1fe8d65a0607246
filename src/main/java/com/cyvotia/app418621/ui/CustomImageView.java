/*
 * Image view that records its layout bounds and calls a listener after each layout pass. With no
 * listener set, layout runs as normal and the bounds are not updated.
 */
package com.cyvotia.app418621.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView
    extends ImageView {

    private final Rect bounds = new Rect();

    public CustomImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(final Context context,
            final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    private OnLayoutListener layoutListener;

    /** {@inheritDoc} */
    @Override
    protected void onLayout(final boolean changed, final int left, int top,
            int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (this.layoutListener != null) {
            // Bounds are copied only when the position or size changed, but the listener below is
            // called on every pass, whether or not anything changed.
            if (changed) {
                this.bounds.left = left;
                this.bounds.top = top;
                this.bounds.right = right;
                this.bounds.bottom = bottom;
            }
            this.layoutListener.onLayoutChanged();
        }
    }

    /**
     * @param listener notified on every layout pass
     */
    public final void setOnLayoutListener(final OnLayoutListener listener) {
        // Replaces any earlier listener; passing null stops both the callback and the bounds
        // updates.
        layoutListener = listener;
    }

    public interface OnLayoutListener {

        void onLayoutChanged();

    }

}
