/*
 * One instance, made at class initialization, gives its base stonequarrystats.tab, the row name
 * TEN and the gold mine's eight stats, including PRODUCTION and BOOST_COST.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class StoneQuarryStats extends BaseBuildingStats {


    private static StoneQuarryStats instance = new StoneQuarryStats("TEN", "stonequarrystats.tab");

    public static StoneQuarryStats getInstance() {
        return instance;
    }

    /**
     * The row name comes first here but second in the base call.
     */
    protected StoneQuarryStats(String row_name, String game_data_file) {
        super(game_data_file, row_name, EnumSet.of(BuildingStat.HP, new BuildingStat[]{BuildingStat.COST, BuildingStat.TIME, BuildingStat.TC_LEVEL, BuildingStat.CAPACITY, BuildingStat.PRODUCTION, BuildingStat.BOOST_COST, BuildingStat.DISPLAY}));
    }
} // class StoneQuarryStats
