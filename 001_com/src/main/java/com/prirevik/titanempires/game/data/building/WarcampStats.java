/*
 * One instance, made at class initialization, gives its base warcampstats.tab, the row name SEVEN
 * and the stats HP, COST, TIME, TC_LEVEL, CAPACITY and DISPLAY.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class WarcampStats extends BaseBuildingStats {


    private static WarcampStats instance = new WarcampStats("SEVEN", "warcampstats.tab");

    public static WarcampStats getInstance() {
        return instance;
    }

    protected WarcampStats(String row_name, String game_data_file) {
        super(game_data_file, row_name, EnumSet.of(BuildingStat.HP, new BuildingStat[]{BuildingStat.COST, BuildingStat.TIME, BuildingStat.TC_LEVEL, BuildingStat.CAPACITY, BuildingStat.DISPLAY}));
    }
} // class WarcampStats
