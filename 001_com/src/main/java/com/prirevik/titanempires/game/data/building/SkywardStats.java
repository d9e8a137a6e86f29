/*
 * One instance, made at class initialization, gives its base skywardstats.tab, the row name FIVE
 * and the stats DAMAGE, HP, COST, TIME, TC_LEVEL and DISPLAY.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class SkywardStats extends BaseBuildingStats {


    private static SkywardStats instance = new SkywardStats("FIVE", "skywardstats.tab");

    public static SkywardStats getInstance() {
        return instance;
    }

    protected SkywardStats(String row_name, String game_data_file) {
        super(game_data_file, row_name, EnumSet.of(BuildingStat.DAMAGE, new BuildingStat[]{BuildingStat.HP, BuildingStat.COST, BuildingStat.TIME, BuildingStat.TC_LEVEL, BuildingStat.DISPLAY}));
    }
} // class SkywardStats
