/*
 * Loads the skill experience table, where the row key is the level index and the two columns give
 * an upgrade cost and a duration. onSizeMismatch sizes both arrays to the row count and sets
 * SkillStats.maxLevel from it. storeCell then writes each parsed cell into its slot.
 */
package com.prirevik.titanempires.game.data.hero.skills;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.common.util.ParseUtil;

public class SkillStats$SkillExpStats extends GeneralStats<Integer, SkillExpColumn> {

    /**
     * Indexed by level; SkillStats.getCost reads index level + 1.
     */
    protected int[] costs;
    long[] times;

    protected SkillStats$SkillExpStats() {
        this.register("skillexpstats.tab", Integer.class, SkillExpColumn.class);
    }

    @Override
    protected strictfp void onSizeMismatch(int row, int column) {
        this.costs = new int[row];
        this.times = new long[row];
        SkillStats.maxLevel = row - 1;
    }

    @Override
    protected strictfp void storeCell(Integer key, SkillExpColumn column, String stringValue) {
        switch (column) {
            case Cost: {
                // The Integer key is unboxed as the array index, so a row key of row-count or more
                // would throw. A cell that is not an integer fails in parseInt.
                this.costs[key] = Integer.parseInt(stringValue);
                break;
            }
            case Time: {
                // Cells are stored in the time unit that ParseUtil.parseDuration returns.
                this.times[key] = ParseUtil.parseDuration(stringValue);
                break;
            }
        }
    }
}
