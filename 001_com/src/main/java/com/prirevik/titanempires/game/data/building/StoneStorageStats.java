/*
 * One instance, made at class initialization, gives its base stonestoragestats.tab, the row name
 * TEN and HP, COST, TIME, TC_LEVEL, CAPACITY and DISPLAY, the gold storage's set.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class StoneStorageStats extends BaseBuildingStats {


    private static StoneStorageStats instance = new StoneStorageStats("TEN", "stonestoragestats.tab");

    public static StoneStorageStats getInstance() {
        return instance;
    }

    /**
     * The row name comes first here but second in the base call.
     */
    protected StoneStorageStats(String row_name, String game_data_file) {
        super(game_data_file, row_name, EnumSet.of(BuildingStat.HP, new BuildingStat[]{BuildingStat.COST, BuildingStat.TIME, BuildingStat.TC_LEVEL, BuildingStat.CAPACITY, BuildingStat.DISPLAY}));
    }
} // class StoneStorageStats
