/*
 * One instance, made at class initialization, gives its base goldstoragestats.tab, the row name
 * TEN and the stats HP, COST, TIME, TC_LEVEL, CAPACITY and DISPLAY.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class GoldStorageStats extends BaseBuildingStats {


    private static GoldStorageStats instance = new GoldStorageStats("TEN", "goldstoragestats.tab");

    public static GoldStorageStats getInstance() {
        return instance;
    }

    /**
     * The row name comes first here but second in the base call.
     */
    protected GoldStorageStats(String row_name, String game_data_file) {
        super(game_data_file, row_name, EnumSet.of(BuildingStat.HP, new BuildingStat[]{BuildingStat.COST, BuildingStat.TIME, BuildingStat.TC_LEVEL, BuildingStat.CAPACITY, BuildingStat.DISPLAY}));
    }
} // class GoldStorageStats
