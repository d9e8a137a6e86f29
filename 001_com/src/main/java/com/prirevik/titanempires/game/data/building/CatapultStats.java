/*
 * Single catapult table, built eagerly from catapultstats.tab with suffix EIGHT. The constructor
 * passes the base class the file name, then the suffix, plus the same six columns as the cannon.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class CatapultStats extends BaseBuildingStats {
    private static CatapultStats instance = new CatapultStats("EIGHT", "catapultstats.tab");
    public static CatapultStats getInstance(){return instance;}

    protected CatapultStats(String suffix, String fileName) {
        super(fileName, suffix, EnumSet.of(BuildingStat.DAMAGE, BuildingStat.HP, BuildingStat.COST, BuildingStat.TIME, BuildingStat.TC_LEVEL, BuildingStat.DISPLAY));
    }
}
