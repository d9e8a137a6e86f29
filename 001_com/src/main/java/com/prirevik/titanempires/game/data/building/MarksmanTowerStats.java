/*
 * One instance, made at class initialization, gives its base marksmantowerstats.tab, the row name
 * THREE and DAMAGE, HP, COST, TIME, TC_LEVEL and DISPLAY, the lightning tower's stat set.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class MarksmanTowerStats extends BaseBuildingStats {


    private static MarksmanTowerStats instance = new MarksmanTowerStats("THREE", "marksmantowerstats.tab");

    public static MarksmanTowerStats getInstance() {
        return instance;
    }

    protected MarksmanTowerStats(String row_name, String game_data_file) {
        super(game_data_file, row_name, EnumSet.of(BuildingStat.DAMAGE, new BuildingStat[]{BuildingStat.HP, BuildingStat.COST, BuildingStat.TIME, BuildingStat.TC_LEVEL, BuildingStat.DISPLAY}));
    }
} // class MarksmanTowerStats
