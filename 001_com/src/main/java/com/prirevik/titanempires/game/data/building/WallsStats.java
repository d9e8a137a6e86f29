/*
 * One instance, made at class initialization, gives its base wallstats.tab, the row name TEN and
 * only HP, COST, TC_LEVEL and DISPLAY, with no TIME.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class WallsStats extends BaseBuildingStats {


    private static WallsStats instance = new WallsStats("TEN", "wallstats.tab");

    public static WallsStats getInstance() {
        return instance;
    }

    protected WallsStats(String row_name, String game_data_file) {
        super(game_data_file, row_name, EnumSet.of(BuildingStat.HP, BuildingStat.COST, BuildingStat.TC_LEVEL, BuildingStat.DISPLAY));
    }
} // class WallsStats
