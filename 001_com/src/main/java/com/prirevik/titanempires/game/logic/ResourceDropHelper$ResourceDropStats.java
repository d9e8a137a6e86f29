/*
 * Loads ShardDropStats.tab into a weighted tree with one PriorityKey entry per cell. The key's
 * boolean is true for the TITAN_WEIGHT column, and its int is the row's Level value.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.common.collect.WeightedTree;
import com.prirevik.common.io.TsvLoader;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.util.ParseUtil;
import com.prirevik.titanempires.game.data.Level;
import com.prirevik.titanempires.game.data.misc.EnvironmentStats;

public class ResourceDropHelper$ResourceDropStats extends GeneralStats<Level, WeightKind> {
    
    private WeightedTree<PriorityKey> dropWeights;
    
    ResourceDropHelper$ResourceDropStats() {
        this.dropWeights = new WeightedTree<PriorityKey>();
        this.register("ShardDropStats.tab", Level.class, WeightKind.class);
    }
    
    @Override
    protected void storeCell(final Level dropType, final WeightKind weightKind, final String str) {
        switch (weightKind) {
            case ITEM_WEIGHT: {
                // Text that cannot be parsed falls back to weight 0 via parseIntOr; WeightKind
                // values other than these two cases add nothing.
                this.dropWeights.add(new PriorityKey(false, dropType.getValue()), ParseUtil.parseIntOr(str, 0));
                break;
            }
            case TITAN_WEIGHT: {
                // Same row value as the item case but with the flag true, so one row can add two
                // distinct keys.
                this.dropWeights.add(new PriorityKey(true, dropType.getValue()), ParseUtil.parseIntOr(str, 0));
                break;
            }
        }
    }
    
    @Override
    protected String getPrefix() {
        return TsvLoader.packagePath(EnvironmentStats.class);
    }
    
    @Override
    protected void reportMissingRow(final String file, final Level rowHeader) {
        // Only a missing row with no header is logged; a missing row with a known Level passes
        // silently.
        if (rowHeader == null) {
            this.log.error("Could not figure out a rowHeader in " + file + "!");
        }
    }
}
