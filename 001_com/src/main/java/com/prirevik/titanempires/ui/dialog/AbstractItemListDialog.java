/*
 * Builds a selectable list of widgets, one per item from a subclass-supplied source, and restores
 * the user's selection when the list is rebuilt. Subclasses call initItems once to create the
 * storage, and reloadItems then rebuilds the list from getItemSource through createItemWidget.
 * Every widget reports selection through one shared ItemListListener, which passes the chosen item
 * to bindItemData. hide stores the selected value so that the next reload selects it again.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.ui.Callback;
import com.prirevik.titanempires.ui.SelectableGroup;
import com.prirevik.titanempires.ui.widgets.ActorHolder;
import com.prirevik.titanempires.ui.widgets.TabButton;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractItemListDialog<T extends TabButton<S>, S> extends AccountPopup  {
    
    protected SelectableGroup<T> itemManager;

    protected List<T> items;

    private Callback<S> itemListener;

    protected ActorHolder itemWidgets;

    protected S selectedItem;
    
    private S previousSelection;

    public AbstractItemListDialog() {
        super("");
        
        itemManager = new SelectableGroup<T>();
        itemListener = new ItemListListener(this);
    }

    /**
     * Must run before reloadItems, which clears items and would throw on a null list.
     */
    protected void initItems() {
        items = new ArrayList<T>();
        itemWidgets = new ActorHolder(null);
        
        reloadItems();
    }
    
    public void reloadItems() {
        itemManager.clear();
        items.clear();
        
        for (S item : getItemSource()) {
            addItem(createItemWidget(item));
        }
    }
    
    protected void addItem(T itemWidget) {
        itemWidget.setListener(itemListener);
        
        itemManager.addItem(itemWidget);
        
        items.add(itemWidget);
        
        // Matching is by reference, so the source must return the same objects for an earlier
        // selection to be restored.
        if (itemWidget.getValue() == previousSelection || itemWidget.getValue() == selectedItem) {
            itemManager.selectItem(itemWidget);
        }
    }

    @Override
    public void hide() {
        // Nothing is remembered when no item is selected.
        T selected = itemManager.getSelected();
        previousSelection = selected != null ? selected.getValue() : null;
        
        super.hide();
    }

    protected abstract List<S> getItemSource();

    protected abstract void bindItemData(S item);

    protected abstract T createItemWidget(S item);
}
