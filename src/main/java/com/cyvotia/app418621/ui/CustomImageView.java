package com.cyvotia.app418621.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CustomImageView
    extends ImageView {

    private final Rect bounds = new Rect();

    public CustomImageView(final Context paramContext, final AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
    }

    public CustomImageView(final Context paramContext,
            final AttributeSet paramAttributeSet,
            final int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
    }

    /**
     * While null, layout passes neither record bounds nor notify anyone.
     */
    private OnLayoutListener layoutListener;

    /** {@inheritDoc} */
    @Override
    protected void onLayout(final boolean paramBoolean, final int paramInt1, int paramInt2,
            int paramInt3, int paramInt4) {
        super.onLayout(paramBoolean, paramInt1, paramInt2, paramInt3, paramInt4);
        if (this.layoutListener != null) {
            // Bounds update only when the layout changed, but the listener fires on every pass.
            if (paramBoolean) {
                // Left, top, right and bottom are the view's position relative to its parent.
                this.bounds.left = paramInt1;
                this.bounds.top = paramInt2;
                this.bounds.right = paramInt3;
                this.bounds.bottom = paramInt4;
            }
            this.layoutListener.onLayoutChanged();
        }
    }

    /**
     * @param listener notified on every layout pass
     */
    public final void setOnLayoutListener(final OnLayoutListener listener) {
        layoutListener = listener;
    }

    public interface OnLayoutListener {

        /**
         * Called after every layout pass of the view, whether or not its bounds changed.
         */
        void onLayoutChanged();

    }

}
