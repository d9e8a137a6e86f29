/*
 * Abstract screen that lists items of type S, each shown as a TabButton view of type T. rebuild
 * clears the selection group and the view list, then builds one view per item from getItems. Every
 * view shares one listener, and a view is reselected when its value is the saved or current
 * selection. hide stores the selection, and dispose calls releaseResources before the base
 * dispose.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.prirevik.titanempires.ui.Callback;
import com.prirevik.titanempires.ui.SelectableGroup;
import com.prirevik.titanempires.ui.widgets.ActorHolder;
import com.prirevik.titanempires.ui.widgets.TabButton;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemListPanel<T extends TabButton<S>, S> extends BaseScreen {
    private S savedSelection;
    protected S current;
    protected SelectableGroup<T> itemSet = new SelectableGroup<>();
    /**
     * One bridge for all views, passing their callbacks to onItemAdded and onItemRemoved.
     */
    private Callback<S> listener = new ItemListenerBridge(this);
    protected List<T> itemList = new ArrayList<>();
    protected ActorHolder placeholder = new ActorHolder(null);

    protected abstract T createView(S s);

    protected abstract List<S> getItems();

    protected abstract void onItemAdded(S s);

    protected abstract void onItemRemoved(S s);

    protected abstract void releaseResources();

    public ItemListPanel(String screenName) {
        super(screenName);
    }

    public S getSelected() {
        return this.itemSet.getSelected().getValue();
    }

    @Override
    public void build() {
        rebuild();
    }

    public void rebuild() {
        this.itemSet.clear();
        this.itemList.clear();
        for (S item : getItems()) {
            addItem(createView(item));
        }
    }

    protected void addItem(T view) {
        view.setListener(this.listener);
        this.itemSet.addItem(view);
        this.itemList.add(view);
        // Values are compared by identity, so an equal but distinct object does not restore the
        // selection.
        if (view.getValue() == this.savedSelection || view.getValue() == this.current) {
            this.itemSet.selectItem(view);
        }
    }

    @Override
    public void hide() {
        this.savedSelection = this.itemSet.getSelected().getValue();
        super.hide();
    }

    @Override
    public void dispose() {
        releaseResources();
        super.dispose();
    }

    protected static void invalidateLayouts(Group group) {
        if (group != null) {
            // Removes all children; a null group is ignored.
            group.clear();
        }
    }
}
