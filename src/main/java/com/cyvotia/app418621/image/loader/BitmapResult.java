package com.cyvotia.app418621.image.loader;

import android.graphics.Bitmap;

import com.cyvotia.app418621.resource.BaseLoadResult;

/**
 * Holds the decoded bitmap, which stays null unless BitmapLoader.parse decoded one.
 */
public final class BitmapResult extends BaseLoadResult {
    private Bitmap bitmap;

    public BitmapResult() {
        super();
    }



    /**
	 * @return the bitmap
	 */
	public Bitmap getBitmap() {
		return bitmap;
	}



	/**
	 * @param bitmap the bitmap to set
	 */
	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
