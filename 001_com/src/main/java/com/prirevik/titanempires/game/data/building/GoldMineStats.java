/*
 * One instance, made at class initialization, gives its base goldminestats.tab, the row name TEN
 * and eight stats: HP, COST, TIME, TC_LEVEL, CAPACITY, PRODUCTION, BOOST_COST and DISPLAY.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class GoldMineStats extends BaseBuildingStats {


    private static GoldMineStats instance = new GoldMineStats("TEN", "goldminestats.tab");

    public static GoldMineStats getInstance() {
        return instance;
    }

    /**
     * The row name comes first here but second in the base call.
     */
    protected GoldMineStats(String row_name, String game_data_file) {
        super(game_data_file, row_name, EnumSet.of(BuildingStat.HP, new BuildingStat[]{BuildingStat.COST, BuildingStat.TIME, BuildingStat.TC_LEVEL, BuildingStat.CAPACITY, BuildingStat.PRODUCTION, BuildingStat.BOOST_COST, BuildingStat.DISPLAY}));
    }
} // class GoldMineStats
