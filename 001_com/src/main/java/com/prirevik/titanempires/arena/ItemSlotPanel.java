/*
 * Shows up to six ArenaDoor entries in a fixed grid of three across and two down. The constructor
 * makes one RoomInfoTable per slot and gives slots past the end of the list a null entry. build()
 * then clears and rebuilds each slot table and lays all six out in a table that fills the root
 * group.
 */
package com.prirevik.titanempires.arena;

import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.prirevik.titanempires.messages.ArenaDoor;
import com.prirevik.titanempires.util.CallerFileLookup;
import com.prirevik.titanempires.util.UIHelper;

import java.util.Collections;
import java.util.List;

public class ItemSlotPanel extends BaseScreen {
    /**
     * There are always exactly six slots, so any entries after the sixth are never shown.
     */
    private RoomInfoTable[] slots = new RoomInfoTable[6];
    private List<ArenaDoor> items;

    public ItemSlotPanel(List<ArenaDoor> items) {
        super(CallerFileLookup.getCallerFileName());
        // A null list is replaced with an empty one, giving six slots that each have a null entry.
        if (items == null) {
            items = Collections.emptyList();
        }
        this.items = items;

        for (int i = 0; i < 6; i++) {
            ArenaDoor info = null;
            // With three items, slots 0 to 2 get items 0 to 2 and slots 3 to 5 get null.
            if (i < this.items.size()) {
                info = this.items.get(i);
            }

            slots[i] = new RoomInfoTable(this, info);
        }
    }

    @Override
    public void build() {
        for (RoomInfoTable slot : slots) {
            if (slot != null) {
                // Clearing children before build keeps each slot from holding content from an
                // earlier build.
                slot.clearChildren();
                slot.build();
            }
        }
        Table table = new Table();
        table.setFillParent(true);

        table.add(slots[0]).pad(UIHelper.scaleForDensity(5f));
        table.add(slots[1]).pad(UIHelper.scaleForDensity(5f));
        table.add(slots[2]).pad(UIHelper.scaleForDensity(5f));
        // After three cells, row() starts the second line, which holds slots 3 to 5.
        table.row();
        table.add(slots[3]).pad(UIHelper.scaleForDensity(5f));
        table.add(slots[4]).pad(UIHelper.scaleForDensity(5f));
        table.add(slots[5]).pad(UIHelper.scaleForDensity(5f));

        this.getRootGroup().addActor(table);
    }
}
