package com.prirevik.titanempires.game.logic;

import com.prirevik.common.io.TsvLoader;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.game.data.misc.EnvironmentStats;
import com.prirevik.titanempires.net.messages.EventType;

import java.util.EnumMap;
import java.util.Map;

/**
 * Loads battlerewardstats.tab into one EnumMap per row, indexed by row header.
 */
class UserRankingHelper$BattleRewardStats extends GeneralStats<Integer, EventType> {
    
    public UserRankingHelper$BattleRewardStats() {
        this.loadFile("battlerewardstats.tab", Integer.class, EventType.class);
    }
    
    @Override
    protected String getPrefix() {
        return TsvLoader.packagePath(EnvironmentStats.class);
    }
    
    @Override
    protected void onSizeMismatch(final int actualSize, final int expectedSize) {
        // Every slot is filled with an empty map up front, so a lookup never finds a null row.
        UserRankingHelper.battleRewards = new Map[actualSize];
        for (int i = 0; i < actualSize; ++i) {
            UserRankingHelper.battleRewards[i] = new EnumMap<EventType, Integer>(EventType.class);
        }
    }
    
    @Override
    protected void saveStat(final Integer rowHeader, final EventType star, final String statValue) {
        // A non-numeric cell throws NumberFormatException.
        UserRankingHelper.battleRewards[rowHeader].put(star, Integer.parseInt(statValue));
    }
}
