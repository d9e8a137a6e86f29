/*
 * Ties a set of actors to the buttons they expose, so that the checked button of the underlying
 * button group can be traced back to the item that owns it.
 */
package com.prirevik.titanempires.ui;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;

import java.util.HashSet;
import java.util.Set;

public class SelectableGroup<T extends Actor & ButtonProvider> extends ButtonGroup {

    Set<T> items = new HashSet<T>();

    public SelectableGroup() {

    }

    public void addItem(T item) {
        items.add(item);
        add(item.getButton());
    }

    public T getSelected() {
        Button checked = getChecked();
        if (checked == null)
            return null;
        for (T randomItem : items) {
            // Matching goes by scene hierarchy. The checked button must be the item itself or a
            // descendant of it, or this method returns null.
            if (checked.isDescendantOf(randomItem))
                return randomItem;
        }
        return null;
    }

    public void selectItem(T randomItem) {
        // Items that were never passed to addItem are ignored.
        if (items.contains(randomItem)) {
            randomItem.getButton().setChecked(true);
        }
    }

    public Set<T> getItems() {
        return items;
    }

    @Override
    public void clear() {
        for (T item : items) {
            remove(item.getButton());
        }
        getButtons().clear();
        getAllChecked().clear();
        items.clear();
    }
}
