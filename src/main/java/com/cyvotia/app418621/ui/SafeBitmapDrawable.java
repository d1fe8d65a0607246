package com.cyvotia.app418621.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;

/**
 * This class extends BitmapDrawable and overrides the draw method ensuring the
 * bitmap is not null or recycled.
 */
public class SafeBitmapDrawable extends BitmapDrawable {

      private Bitmap bmp;
      
      public SafeBitmapDrawable(Resources res, Bitmap bitmap) 
      {
            super(res, bitmap);
            // Keeps its own reference so draw and isRecycled can check the bitmap passed in.
            bmp = bitmap;
      }

      @Override
      public void draw(Canvas canvas)
      {
            // Might still be possible to run into concurrency problems here, if the critical moment is between the recycled check and draw
            if(bmp != null && !bmp.isRecycled())
            {
                  // Skipping the draw avoids Canvas throwing on a recycled bitmap.
                  super.draw(canvas);
            }
      }
      
      /**
       * Returns if the bitmap is recycled or not
       * @return True if the bitmap is null or recycled, false otherwise
       */
      public final boolean isRecycled()
      {
            return (bmp == null || bmp.isRecycled());
      }
}
