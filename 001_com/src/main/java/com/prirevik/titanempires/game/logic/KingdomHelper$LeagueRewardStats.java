/*
 * Loads leaguerewards.tab into KingdomHelper.leagueRewards, one map per LeagueTier keyed by the
 * int value of the Level column.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.common.io.TsvLoader;
import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.game.data.Level;
import com.prirevik.titanempires.game.data.misc.EnvironmentStats;
import com.prirevik.titanempires.messages.LeagueTier;

import java.util.HashMap;

class KingdomHelper$LeagueRewardStats extends GeneralStats<LeagueTier, Level>
{
    public KingdomHelper$LeagueRewardStats() {
        LeagueTier[] values;
        // An empty map is put for every tier before register, so storeCell can find its tier's
        // map.
        for (int length = (values = LeagueTier.values()).length, i = 0; i < length; ++i) {
            final LeagueTier tier = values[i];
            KingdomHelper.leagueRewards.put(tier, new HashMap<Integer, Integer>());
        }
        this.register("leaguerewards.tab", LeagueTier.class, Level.class);
    }
    
    @Override
    protected String getPrefix() {
        return TsvLoader.packagePath(EnvironmentStats.class);
    }
    
    @Override
    protected void storeCell(final LeagueTier tier, final Level tavernLevel, final String statValue) {
        // Cell text must parse as an int or NumberFormatException is thrown; computeLeagueReward
        // reads these maps with a placement from 1 to 4 as the key.
        KingdomHelper.leagueRewards.get(tier).put(tavernLevel.getValue(), Integer.parseInt(statValue));
    }
}
