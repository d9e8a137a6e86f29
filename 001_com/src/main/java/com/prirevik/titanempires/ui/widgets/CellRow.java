/*
 * Lays out a fixed number of TroopSlot cells in one table row, and fills, empties or reassigns
 * them by the UnitKind each slot reports through isLargeScreen. UnitKind.DEFAULT marks a free
 * slot. Every method walks the children between SnapshotArray begin and end, skips any child that
 * is not a TroopSlot, and acts on slots in the left-to-right order they were added.
 */
package com.prirevik.titanempires.ui.widgets;

import static com.prirevik.titanempires.util.UIHelper.scaleForDensity;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.SnapshotArray;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.arena.BarracksWindow;

/**
 * Represents a row of cells.
 */
public class CellRow extends Table {

    public CellRow(DependencySkin skin, int numCells) {
        // Uses BarracksWindow.rowHeight as the cell size and 16 as the item size passed to each
        // slot.
        this(skin, numCells, BarracksWindow.rowHeight, 16);
    }

    public CellRow(DependencySkin skin, int numCells, float cellSize, int itemSize) {
        // Padding defaults are set before any cell is added, so every slot gets the same
        // density-scaled gap of 2 on both sides.
        defaults().padLeft(scaleForDensity(2.0F)).padRight(scaleForDensity(2.0F));

        for (int i = 0; i < numCells; i++) {
            TroopSlot cell = new TroopSlot(skin, itemSize);
            // expandX spreads the cells across any extra row width, while each cell keeps the
            // square cellSize.
            add(cell).size(cellSize).expandX();
        }
    }

    /**
     * Clears every cell in the row.
     */
    public void refreshCells() {
        SnapshotArray<Actor> children = getChildren();

        // Iterating the begin snapshot keeps the loop valid even if the child list changes during
        // it. Each begin must be matched by the end call after the loop.
        for (Actor child : children.begin()) {
            if (child instanceof TroopSlot) {
                ((TroopSlot) child).clearSlot();
            }
        }
        children.end();
    }

    /**
     * Puts the given type into the first cell that is empty or already holds that type.
     */
    public void assignFirstAvailable(UnitKind slotType, int tile, int level) {
        boolean assigned = false;
        SnapshotArray<Actor> children = getChildren();

        for (Actor child : children.begin()) {
            if (child instanceof TroopSlot) {
                TroopSlot slot = (TroopSlot) child;

                // The flag stops after the first match, and an empty slot counts as a match even
                // when a later slot already holds the type. With cells [DEFAULT, A] and type A,
                // the first cell is set and the second is left holding A as well.
                if (!assigned && (slot.isLargeScreen() == UnitKind.DEFAULT || slot.isLargeScreen() == slotType)) {
                    slot.setSlot(slotType, tile, level);
                    assigned = true;
                }
            }
        }
        children.end();
    }

    /**
     * Puts the given type into the first empty cell, unless a cell already holds it.
     *
     * @param factionType the filter test
     */
    public void assignCell(UnitKind factionType, int slotType) {
        // The whole row is scanned before anything changes. A slot that already holds factionType
        // ends the search with no change. Otherwise the first DEFAULT slot seen is remembered and
        // filled after the loop with level 0. With cells [DEFAULT, A] and type A, nothing changes.
        boolean assigned = false;
        TroopSlot emptySlot = null;
        SnapshotArray<Actor> children = getChildren();

        for (Actor child : children.begin()) {
            if (child instanceof TroopSlot) {
                TroopSlot slot = (TroopSlot) child;

                if (!assigned) {
                    if (slot.isLargeScreen() == factionType) {
                        assigned = true;
                        continue;
                    }
                    if (emptySlot == null && slot.isLargeScreen() == UnitKind.DEFAULT) {
                        emptySlot = slot;
                    }
                }
            }
        }
        children.end();
        // When every slot holds some other type, emptySlot stays null and the row is left as is.
        if (!assigned && emptySlot != null) {
            emptySlot.setSlot(factionType, slotType, 0);
        }
    }

    /**
     * Clears the cells holding factionType whose value is zero.
     *
     * @param factionType the filter test
     */
    public void clearCellsOfType(UnitKind factionType) {
        // The method returns early for DEFAULT, so free slots are never passed to clearSlot by
        // this method.
        if (factionType == UnitKind.DEFAULT) {
            return;
        }
        SnapshotArray<Actor> children = getChildren();

        for (Actor child : children.begin()) {
            if (child instanceof TroopSlot) {
                TroopSlot slot = (TroopSlot) child;

                // Only slots whose getUiScale is zero are cleared. A slot of that type with any
                // other value keeps its contents.
                if (slot.isLargeScreen() == factionType && slot.getUiScale() == 0) {
                    slot.clearSlot();
                }
            }
        }
        children.end();
    }
}
