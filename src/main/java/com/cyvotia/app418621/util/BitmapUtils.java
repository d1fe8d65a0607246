/*
 * Bitmap helpers that read the shared display metrics from ComponentManager. scaleBitmap fits a
 * source image into a target box while keeping its aspect ratio, first scaling the box by screen
 * density. loadBitmap decodes an image file and always closes the stream it opens.
 */
package com.cyvotia.app418621.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cyvotia.app418621.ComponentManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A class to contain some utility functions for manipulating graphical images.
 */
public final class BitmapUtils {

	/**
	 * Method to scale an image proportionally to the specified size.  If either a null image or a size param of less
	 * than 1 is provided, this will result in a runtime exception.
	 *
	 * @param src	the bitmap image to scale
	 * @param w		the max width of the final image
	 * @param h		the max height of the final image
	 * @return		a bitmap image proportionally scaled to have a max width of <code>w</code> and a max height of
	 *				<code>h</code>
	 */
	public static final Bitmap scaleBitmap(final Bitmap src, int w, int h) {
		// Stays 1 and the raw pixel size is used when the display service has no metrics yet.
		float scale = 1.0f;
		int width = src.getWidth();
		int height = src.getHeight();
		if (ComponentManager.getInstance().getDisplay().getMetrics() != null) {
			scale = ComponentManager.getInstance().getDisplay().getMetrics().density;
			width = src.getScaledWidth(ComponentManager.getInstance().getDisplay().getMetrics());
			height = src.getScaledHeight(ComponentManager.getInstance().getDisplay().getMetrics());
		}
		// The requested box is in density-independent units. With density 2, a 100x100 request
		// becomes 200x200 pixels; ceil rounds any fraction up.
		w = (int) Math.ceil(w * scale);
		h = (int) Math.ceil(h * scale);
		float ratio = (float) width / (float) height;
		// Only the shorter side of the box shrinks. A 400x200 source gives ratio 2, so 200x200
		// becomes 200x100. A 200x400 source gives ratio 0.5, so the width drops to 100. A square
		// source keeps the whole box.
		if (width > height) {
			h = (int) (h / ratio);
		} else if (height > width) {
			w = (int) (w * ratio);
		}
		return Bitmap.createScaledBitmap(src, w, h, true);
	}

	/**
	 * Helper method to load a bitmap.  If the target image file does not exist, this will return <code>null</code>.
	 *
	 * @param file	the path name of the image file
	 * @throws		IOException if an I/O problem occurs
	 * @return		the Bitmap instance loaded from the data source
	 */
	public static final Bitmap loadBitmap(final File file) throws IOException {

		InputStream in = null;
		Bitmap img = null;

		try {
			// A missing file yields null without an exception. BitmapFactory also returns null for
			// data it cannot decode.
			if (file.exists()) {
				in = new FileInputStream(file);
				img = BitmapFactory.decodeStream(in);
			}
		} finally {
			// in stays null when the file is missing or the FileInputStream constructor throws, so
			// close runs only on a stream that was opened.
			if (in != null) {
				in.close();
			}
		}
		return img;
	}
}
