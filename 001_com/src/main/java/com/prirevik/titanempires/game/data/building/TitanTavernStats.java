/*
 * One instance, made at class initialization, gives its base titantavernstats.tab, the row name
 * TEN and ten stats: HP, COST, TIME, TC_LEVEL, PRODUCTION, CAPACITY, DISPLAY, TITAN_UNLOCKED,
 * TITAN_SLOTS and TITAN_MAX_LEVEL.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class TitanTavernStats extends BaseBuildingStats {


    private static TitanTavernStats instance = new TitanTavernStats("TEN", "titantavernstats.tab");

    public static TitanTavernStats getInstance() {
        return instance;
    }

    protected TitanTavernStats(String row_name, String game_data_file) {
        super(game_data_file, row_name, EnumSet.of(BuildingStat.HP, new BuildingStat[]{BuildingStat.COST, BuildingStat.TIME, BuildingStat.TC_LEVEL, BuildingStat.PRODUCTION, BuildingStat.CAPACITY, BuildingStat.DISPLAY, BuildingStat.TITAN_UNLOCKED, BuildingStat.TITAN_SLOTS, BuildingStat.TITAN_MAX_LEVEL}));
    }
} // class TitanTavernStats
