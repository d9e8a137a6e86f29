/*
 * One instance, made at class initialization, gives its base waterstats.tab, the row name ONE and
 * just HP, COST and TC_LEVEL.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class WaterStats extends BaseBuildingStats {


    private static WaterStats instance = new WaterStats("ONE", "waterstats.tab");

    public static WaterStats getInstance() {
        return instance;
    }

    protected WaterStats(String row_name, String game_data_file) {
        super(game_data_file, row_name, EnumSet.of(BuildingStat.HP, BuildingStat.COST, BuildingStat.TC_LEVEL));
    }
} // class WaterStats
