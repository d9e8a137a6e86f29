/*
 * Loads arenarewardstats.tab into UserRankingHelper's arenaLevels and arenaCounts arrays, one slot
 * per integer row header.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.game.data.misc.EnvironmentStats;
import com.prirevik.common.io.TsvLoader;

class UserRankingHelper$ArenaRewardStats extends GeneralStats<Integer, ProgressMode> {
    
    public UserRankingHelper$ArenaRewardStats() {
        this.register("arenarewardstats.tab", Integer.class, ProgressMode.class);
    }
    
    @Override
    protected String getPrefix() {
        return TsvLoader.packagePath(EnvironmentStats.class);
    }
    
    @Override
    protected void onSizeMismatch(final int actualSize, final int expectedSize) {
        // Fresh arrays of the reported size replace the old ones, so earlier values are dropped
        // and row headers must run from 0 to actualSize - 1.
        UserRankingHelper.arenaCounts = new int[actualSize];
        UserRankingHelper.arenaLevels = new int[actualSize];
    }
    
    @Override
    protected void storeCell(final Integer rowHeader, final ProgressMode rank, final String statValue) {
        switch (rank) {
            case Level: {
                // Cell text must be an int or NumberFormatException is thrown; getArenaReward
                // reads only the Count column.
                UserRankingHelper.arenaLevels[rowHeader] = Integer.parseInt(statValue);
                break;
            }
            case Count: {
                UserRankingHelper.arenaCounts[rowHeader] = Integer.parseInt(statValue);
                break;
            }
        }
    }
}
