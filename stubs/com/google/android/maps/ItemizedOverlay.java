// Stand-in for the Google Maps v1 API (com.google.android.maps), not served by any registry: only the members the app calls.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/** Keeps the items that the last populate() read. Draws nothing. */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final List<Item> items = new ArrayList<Item>();

	/**
	 * The defaultMarker is ignored here; in the Maps API it is the marker drawn for items that
	 * have none of their own.
	 */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	/** Sets the bounds so that the drawable's bottom centre is at 0,0. */
	protected static Drawable boundCenterBottom(Drawable d) {
		if (d != null) {
			int w = Math.max(0, d.getIntrinsicWidth());
			int h = Math.max(0, d.getIntrinsicHeight());
			d.setBounds(-w / 2, -h, w - w / 2, 0);
		}
		return d;
	}

	/** Reads size() and createItem(i) afresh; items not populated are not shown. */
	protected final void populate() {
		items.clear();
		int n = size();
		for (int i = 0; i < n; i++)
			items.add(createItem(i));
	}

	/** The i-th item read by the last populate(). */
	public final Item getItem(int i) {
		return items.get(i);
	}

	protected abstract Item createItem(int i);

	public abstract int size();
}
