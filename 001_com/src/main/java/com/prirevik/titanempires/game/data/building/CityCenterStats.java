/*
 * Single town-centre table, built eagerly from citycenter.tab with suffix ELEVEN. It asks the base
 * class for SEARCH_COST, DISPLAY_WAR and CAPACITY, but not TC_LEVEL or DAMAGE.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class CityCenterStats extends BaseBuildingStats {
    private static CityCenterStats instance = new CityCenterStats("ELEVEN", "citycenter.tab");
    public static CityCenterStats getInstance(){return instance;}

    protected CityCenterStats(String suffix, String fileName) {
        super(fileName, suffix, EnumSet.of(BuildingStat.HP, BuildingStat.COST, BuildingStat.TIME, BuildingStat.SEARCH_COST, BuildingStat.DISPLAY, BuildingStat.DISPLAY_WAR, BuildingStat.CAPACITY));
    }
}
