/*
 * Loads the league reward scalar table through GeneralStats and writes each parsed cell into the
 * shared KingdomHelper.levelMultipliers array, indexed by row id.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.common.io.TsvLoader;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.game.data.misc.EnvironmentStats;

class LeagueRewardScalarStats extends GeneralStats<Integer, LeagueRewardScalarType> {

    public LeagueRewardScalarStats() {
        this.register("leaguerewardscalars.tab", Integer.class, LeagueRewardScalarType.class);
    }

    @Override
    protected String getPrefix() {
        // The table file is found relative to the package path of EnvironmentStats.
        return TsvLoader.packagePath(EnvironmentStats.class);
    }

    @Override
    protected void onSizeMismatch(int newSize, int oldSize) {
        // A fresh array replaces the old one, so any earlier values are dropped.
        KingdomHelper.levelMultipliers = new int[newSize];
    }

    @Override
    protected void storeCell(Integer rowId, LeagueRewardScalarType column, String cellData) {
        // The row id must fall inside the array, and the cell text must parse as an integer.
        KingdomHelper.levelMultipliers[rowId] = Integer.parseInt(cellData);
    }
}
