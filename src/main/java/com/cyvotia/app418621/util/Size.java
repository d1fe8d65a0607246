/*
 * Mutable holder for a width and a height in int units.
 */
package com.cyvotia.app418621.util;

public final class Size {

	public int width;
	public int height;
}
