/*
 * Picks an ID for a new child view that is one above the highest ID among the parent's direct
 * children.
 */
package com.cyvotia.app418621.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * A utility to assist with automatic generation of unique view IDs.
 */
public final class ViewIds {

	/**
	 * Finds the next non-conflicting ID for a child view.
	 *
	 * @param parent the parent in which to search for conflicts
	 * @return an integer greater than any other ID found in the parent view, or <code>Integer.MAX_VALUE</code> if
	 *		<code>parent</code> is not a <code>ViewGroup</code> instance or no greater ID is available
	 */
	public static int nextViewId(final View parent) {
		// A non-ViewGroup parent skips the loop and returns Integer.MAX_VALUE.
		int highestId = Integer.MAX_VALUE;
		if (parent instanceof ViewGroup) {
			ViewGroup vg = (ViewGroup) parent;
			int childCount = vg.getChildCount();
			int childIndex = 0;
			// Starting at 0 means children with negative IDs, such as View.NO_ID, are ignored, and
			// a group with none above 0 yields 1.
			highestId = childIndex;
			while (childIndex < childCount) {
				View v = vg.getChildAt(childIndex);
				// Only direct children are checked. Children with IDs 3 and 7 give 8 after the
				// step below.
				highestId = (v.getId() > highestId ? v.getId() : highestId);
				childIndex++;
			}
			// Stops at Integer.MAX_VALUE instead of overflowing, so a child already using
			// MAX_VALUE makes the result equal that ID.
			highestId = (highestId < Integer.MAX_VALUE ? highestId+1 : highestId);
		}
		return highestId;
	}
}
