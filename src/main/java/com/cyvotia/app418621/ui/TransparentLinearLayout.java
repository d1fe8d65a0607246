package com.cyvotia.app418621.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app418621.ResourceIds;

/**
 * LinearLayout class that supports a background transparency xml attribute
 */
public class TransparentLinearLayout extends LinearLayout {

    /**
     * The integer representing how transparent the background should be
     */
    private int alpha = 255;

    /**
     * Reads the transparency from the attrs and sets the background alpha accordingly
     * @param context
     * @param attrs The AttributeSet retrieved from the xml inflation
     */
    public TransparentLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray arr = context.obtainStyledAttributes(attrs, ResourceIds.themeAttributes);
        // Index 0 of ResourceIds.themeAttributes supplies the alpha: 0 fully transparent, 255
        // opaque and the default.
        this.alpha = arr.getInteger(0, 255);
        arr.recycle();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Reapplied on every draw pass, so the layout needs a background set.
        this.getBackground().setAlpha(alpha);
        super.dispatchDraw(canvas);
    }
}
