/*
 * Converts dp values to pixels using the density from ComponentManager's display metrics.
 */
package com.cyvotia.app418621.util;

import com.cyvotia.app418621.ComponentManager;

/**
 * A utility class to assist in converting density-independent pixel (dp) values to actual pixel (px) values.
 */
public final class DensityUtils {

	/**
	 * Converts a dimension in density-independent pixels (dp) to integer pixel (px) values.  If zero is passed as the
	 * <code>dp</code> argument, it will be returned directly to the caller.
	 *
	 * @param dp The dimension to be converted.
	 * @return The converted dimension, or a bypassed return of the <code>dp</code> argument if it was zero.
	 */
	public static int dpToPx(final int dp) {
		// Zero returns at once without touching ComponentManager. Other values are multiplied and
		// truncated toward zero: with density 1.5, 10 dp gives 15 and 3 dp gives 4.5, which
		// becomes 4.
		if (dp != 0) {
			final float scale = ComponentManager.getInstance().getDisplay().getMetrics().density;
			return (int) (dp * scale);
		} else {
			return dp;
		}
	}
}
