/*
 * One instance, made at class initialization, gives its base researchbuildingstats.tab, the row
 * name ELEVEN and the stats HP, COST, TIME, TC_LEVEL, CAPACITY and DISPLAY.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class ResearchStats extends BaseBuildingStats {


    private static ResearchStats instance = new ResearchStats("ELEVEN", "researchbuildingstats.tab");

    public static ResearchStats getInstance() {
        return instance;
    }

    protected ResearchStats(String row_name, String game_data_file) {
        super(game_data_file, row_name, EnumSet.of(BuildingStat.HP, new BuildingStat[]{BuildingStat.COST, BuildingStat.TIME, BuildingStat.TC_LEVEL, BuildingStat.CAPACITY, BuildingStat.DISPLAY}));
    }
} // class ResearchStats
