/*
 * One instance, made at class initialization, gives its base water2stats.tab, the row name ONE and
 * just HP, COST and TC_LEVEL, as WaterStats does.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class Water2Stats extends BaseBuildingStats {


    private static Water2Stats instance = new Water2Stats("ONE", "water2stats.tab");

    public static Water2Stats getInstance() {
        return instance;
    }

    protected Water2Stats(String row_name, String game_data_file) {
        super(game_data_file, row_name, EnumSet.of(BuildingStat.HP, BuildingStat.COST, BuildingStat.TC_LEVEL));
    }
} // class Water2Stats
