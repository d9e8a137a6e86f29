/*
 * Single essence-mill table, built eagerly from essencemillstats.tab with suffix FIVE. Besides the
 * common columns, it asks the base class for CAPACITY, PRODUCTION and BOOST_COST.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class EssenceMillStats extends BaseBuildingStats {
    private static EssenceMillStats instance = new EssenceMillStats("FIVE", "essencemillstats.tab");
    public static EssenceMillStats getInstance(){return instance;}

    protected EssenceMillStats(String suffix, String fileName) {
        super(fileName, suffix, EnumSet.of(BuildingStat.HP, BuildingStat.COST, BuildingStat.TIME, BuildingStat.TC_LEVEL, BuildingStat.CAPACITY, BuildingStat.PRODUCTION, BuildingStat.BOOST_COST, BuildingStat.DISPLAY));
    }
}
