package com.cyvotia.app418621.maps;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class ItemOverlay extends ItemizedOverlay {

    private final ArrayList items = new ArrayList();

    public ItemOverlay(final Drawable paramDrawable) {
        // boundCenterBottom anchors each marker's bottom centre on the item's map point.
        super(boundCenterBottom(paramDrawable));
    }

    public final void addItem(final OverlayItem paramOverlayItem) {
        this.items.add(paramOverlayItem);
        // populate() must run after every add so the overlay re-reads size() and createItem();
        // items added without it are not drawn.
        populate();
    }

    /** {@inheritDoc} */
    protected final OverlayItem createItem(final int paramInt) {
        return (OverlayItem) this.items.get(paramInt);
    }

    /** {@inheritDoc} */
    public final int size() {
        return this.items.size();
    }

}
