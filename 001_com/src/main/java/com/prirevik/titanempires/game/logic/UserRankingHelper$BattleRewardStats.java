/*
 * Loads battlerewardstats.tab into UserRankingHelper.battleRewards, one EnumMap of resource
 * amounts per integer row.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.common.io.TsvLoader;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.game.data.misc.EnvironmentStats;
import com.prirevik.titanempires.messages.ResourceType;

import java.util.EnumMap;
import java.util.Map;

class UserRankingHelper$BattleRewardStats extends GeneralStats<Integer, ResourceType> {
    
    public UserRankingHelper$BattleRewardStats() {
        this.register("battlerewardstats.tab", Integer.class, ResourceType.class);
    }
    
    @Override
    protected String getPrefix() {
        return TsvLoader.packagePath(EnvironmentStats.class);
    }
    
    @Override
    protected void onSizeMismatch(final int actualSize, final int expectedSize) {
        // Every row gets an empty map up front so storeCell can put into it; a resource with no
        // cell stays absent from that row's map.
        UserRankingHelper.battleRewards = new Map[actualSize];
        for (int i = 0; i < actualSize; ++i) {
            UserRankingHelper.battleRewards[i] = new EnumMap<ResourceType, Integer>(ResourceType.class);
        }
    }
    
    @Override
    protected void storeCell(final Integer rowHeader, final ResourceType star, final String statValue) {
        // The row header indexes the array directly; getBattleReward later picks a row through
        // getRewardIndex.
        UserRankingHelper.battleRewards[rowHeader].put(star, Integer.parseInt(statValue));
    }
}
