/*
 * One instance, made at class initialization, gives its base lightningtowerstats.tab, the row name
 * EIGHT and the stats DAMAGE, HP, COST, TIME, TC_LEVEL and DISPLAY, with no CAPACITY.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class LightningTowerStats extends BaseBuildingStats {


    private static LightningTowerStats instance = new LightningTowerStats("EIGHT", "lightningtowerstats.tab");

    public static LightningTowerStats getInstance() {
        return instance;
    }

    protected LightningTowerStats(String row_name, String game_data_file) {
        super(game_data_file, row_name, EnumSet.of(BuildingStat.DAMAGE, new BuildingStat[]{BuildingStat.HP, BuildingStat.COST, BuildingStat.TIME, BuildingStat.TC_LEVEL, BuildingStat.DISPLAY}));
    }
} // class LightningTowerStats
