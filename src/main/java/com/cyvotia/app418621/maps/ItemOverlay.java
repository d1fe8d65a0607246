/*
 * Keeps map overlay items in a list and serves them to the itemized overlay base class by index
 * through createItem and size.
 */
package com.cyvotia.app418621.maps;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class ItemOverlay extends ItemizedOverlay {

    private final ArrayList items = new ArrayList();

    public ItemOverlay(final Drawable defaultMarker) {
        // Anchors the marker at its bottom center, so the bottom tip sits on each item's point.
        super(boundCenterBottom(defaultMarker));
    }

    public final void addItem(final OverlayItem item) {
        this.items.add(item);
        // Calls populate after each add so the base class reads size and createItem again and
        // picks up the new item.
        populate();
    }

    /** {@inheritDoc} */
    protected final OverlayItem createItem(final int i) {
        return (OverlayItem) this.items.get(i);
    }

    /** {@inheritDoc} */
    public final int size() {
        return this.items.size();
    }

}
