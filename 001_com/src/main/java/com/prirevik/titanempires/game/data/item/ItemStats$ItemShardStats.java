/*
 * Reads the shard cost for each level from the item upgrade table into an array indexed by level.
 */
package com.prirevik.titanempires.game.data.item;

import com.prirevik.common.stats.GeneralStats;

public class ItemStats$ItemShardStats extends GeneralStats<Integer, ShardStatColumn> {
    protected int[] costs;

    protected ItemStats$ItemShardStats() {
        super();
        this.register("itemupgradestats.tab", Integer.class, ShardStatColumn.class);
    }

    @Override
    protected strictfp void onSizeMismatch(int rows, int columns) {
        // Sized by the row count, so a level key equal to or above the number of rows would fall
        // outside the array.
        this.costs = new int[rows];
    }

    @Override
    protected strictfp void storeCell(Integer level, ShardStatColumn column, String value) {
        switch(column) {
            case Cost: {
                // A non-numeric cell makes Integer.parseInt throw NumberFormatException.
                this.costs[level.intValue()] = Integer.parseInt(value);
                break;
            }
            default: {
                break;
            }
        }
    }
}
