/*
 * Holds a one-element array of the logTextColor attribute resource ID.
 */
package com.cyvotia.app418621;

/** Attribute resource IDs. */
public final class ResourceIds {

	public static final int[] themeAttributes = { com.cyvotia.app418621.R.attr.logTextColor,};

}
