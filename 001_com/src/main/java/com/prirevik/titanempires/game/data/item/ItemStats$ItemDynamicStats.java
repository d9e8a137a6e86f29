/*
 * Loads one formula per item type from the dynamic item table. ItemStats.getItemStat reads
 * statsByItem to turn an item level into a stat value.
 */
package com.prirevik.titanempires.game.data.item;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.messages.ItemType;

import java.util.EnumMap;

import org.expression.parser.Expression;

public class ItemStats$ItemDynamicStats extends GeneralStats<ItemType, ItemStatColumn> {
    /**
     * Holds only item types whose cell was non-empty; any other type maps to null, which
     * getItemStat turns into 0.
     */
    protected EnumMap<ItemType, Expression> statsByItem;

    protected ItemStats$ItemDynamicStats() {
        super();
        this.register("dynamicitemstats.tab", ItemType.class, ItemStatColumn.class);
    }

    @Override
    protected strictfp void onSizeMismatch(int rows, int columns) {
        // Allocates the map that storeCell fills; storeCell dereferences it, so this has to run
        // before any cell is stored.
        this.statsByItem = new EnumMap<>(ItemType.class);
    }

    @Override
    protected strictfp void storeCell(ItemType slot, ItemStatColumn column, String value) {
        // Empty cells add no entry, so those items fall back to a stat of 0.
        if(!value.isEmpty()) {
            switch(column) {
                case ITEM_STAT: {
                    this.statsByItem.put(slot, new Expression(value));
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Override
    protected strictfp void reportMissingRow(String source, ItemType slot) {
        // DEFAULT and any type whose name starts with "NUMBER_" are expected to have no row, so
        // only other types are reported.
        if((slot != ItemType.DEFAULT) && !slot.name().startsWith("NUMBER_")) {
            super.reportMissingRow(source, slot);
        }
    }
}
