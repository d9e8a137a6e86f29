/*
 * Singleton table of trainer costs per level, loaded from titantrainercosts.tab through the
 * GeneralStats callbacks. onSizeMismatch sizes the cost array and sets maxLevel from the row
 * count. storeCell then fills that array, so the sizing call has to come first.
 */
package com.prirevik.titanempires.game.data.hero;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.util.ParseUtil;

public class TrainerCostStats extends GeneralStats<Integer, TrainerCostType> {
    private static final TrainerCostStats instance = new TrainerCostStats();
    private int[] costs;
    private int maxLevel;

    public static TrainerCostStats getInstance() {
        return instance;
    }

    private TrainerCostStats() {
        this.register("titantrainercosts.tab", Integer.class, TrainerCostType.class);
    }

    @Override
    protected void storeCell(Integer level, TrainerCostType statType, String cellText) {
        switch (statType) {
            case COST:
            	// The level is shifted by one, matching costAt; 10000 is passed as the fallback
            	// for text that does not parse.
            	this.costs[level.intValue() + 1] = ParseUtil.parseIntOr(cellText, 10000);
                break;
        }
    }

    @Override
    protected void onSizeMismatch(int numRows, int providedLength) {
        this.costs = new int[(numRows + 1)];
        this.maxLevel = numRows;
    }

    public static int costAt(int level) {
        // Levels at or past maxLevel yield -1; e.g. with 5 rows, level 5 gives -1.
        if (level >= instance.maxLevel) {
            return -1;
        }
        return instance.costs[level + 1];
    }

    public static int getMaxLevel() {
        return instance.maxLevel;
    }
}
