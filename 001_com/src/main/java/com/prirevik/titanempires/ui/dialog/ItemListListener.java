/*
 * Forwards selection events from list widgets to the owning AbstractItemListDialog, which binds
 * the chosen item's data; removals are ignored.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.ui.Callback;

class ItemListListener implements Callback {
    
    final AbstractItemListDialog dialog;
    
    ItemListListener(AbstractItemListDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAdded(Object selected) {
        dialog.bindItemData(selected);
        dialog.refreshTutorialHighlights();
    }
    
    @Override
    public void onRemoved(Object removed) {}
}
