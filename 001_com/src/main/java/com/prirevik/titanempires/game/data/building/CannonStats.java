/*
 * Single cannon table, built eagerly from cannonstats.tab with suffix EIGHT. The constructor
 * passes the base class the file name, then the suffix, plus the six columns it wants.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class CannonStats extends BaseBuildingStats {
    private static CannonStats instance = new CannonStats("EIGHT", "cannonstats.tab");
    public static CannonStats getInstance(){return instance;}

    protected CannonStats(String suffix, String fileName) {
        super(fileName, suffix, EnumSet.of(BuildingStat.DAMAGE, BuildingStat.HP, BuildingStat.COST, BuildingStat.TIME, BuildingStat.TC_LEVEL, BuildingStat.DISPLAY));
    }
}
