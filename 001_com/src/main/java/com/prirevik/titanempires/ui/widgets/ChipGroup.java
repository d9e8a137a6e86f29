package com.prirevik.titanempires.ui.widgets;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.HorizontalGroup;
import com.badlogic.gdx.utils.SnapshotArray;
import com.prirevik.titanempires.game.entity.PlayerData;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.util.UIHelper;

/**
 * Horizontal row of CountedItemButton chips with 5 density-scaled units between them. The
 * PlayerData argument isn't used.
 */
public class ChipGroup extends HorizontalGroup {

    public ChipGroup(PlayerData data) {

        space(UIHelper.scaleForDensity(5));
    }

    /**
     * Returns the first child of the ChipGroup.
     */
    public Actor getFirstChild() {
        // Throws if the group has no children.
        return getChildren().first();
    }

    /**
     * Subtracts count from every item of the given unit type, removing items that run out.
     * Returns whether any item was removed.
     */
    public boolean removeCount(UnitKind unitType, int count) {
        SnapshotArray<Actor> children = getChildren();
        // begin() returns a snapshot, so removing children inside the loop doesn't skip or shift
        // entries. It must be paired with end().
        Actor[] actors = children.begin();
        int length = actors.length;
        boolean success = false;
        for (int index = 0; index < length; index++) {
            Actor c = actors[index];
            if (c instanceof CountedItemButton) {
                CountedItemButton i = ((CountedItemButton)c);

                if (i.getUnitType() == unitType) {
                    // A chip whose count is equal to or below count is removed, not set to zero or
                    // a negative. Example: count 3 minus 3 removes it, count 5 minus 3 leaves 2.
                    if (i.getCount() <= count) {
                        i.remove();
                        success = true;
                    } else {
                        i.setCount(i.getCount() - count);
                    }
                }
            }
        }
        children.end();

        return success;
    }

    /**
     * Adds count to every item of the given unit type.
     * Returns whether any such item was found.
     */
    public boolean addCount(UnitKind unitType, int count) {
        boolean success = false;
        SnapshotArray<Actor> children = getChildren();
        Actor[] actors = children.begin();
        int length = actors.length;
        for (int index = 0; index < length; index++) {
            Actor c = actors[index];
            if (c instanceof CountedItemButton) {
                CountedItemButton i = ((CountedItemButton)c);

                if (i.getUnitType() == unitType) {
                    success = true;
                    i.setCount(i.getCount() + count);
                }
            }
        }
        children.end();

        return success;
    }

    /**
     * Adds an item to the ChipGroup.
     */
    public void addItem(CountedItemButton item) {
        addActor(item);
    }
}
