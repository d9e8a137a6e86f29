/*
 * Passes callback events from the item views to the owning panel: onAdded calls onItemRemoved, and
 * onRemoved calls onItemAdded.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.Callback;

class ItemListenerBridge implements Callback {
    final /* synthetic */ ItemListPanel owner;

    ItemListenerBridge(ItemListPanel itemListPanel) {
        this.owner = itemListPanel;
    }

    @Override
    public void onAdded(Object item) {
        this.owner.onItemRemoved(item);
    }

    @Override
    public void onRemoved(Object item) {
        this.owner.onItemAdded(item);
    }
}
