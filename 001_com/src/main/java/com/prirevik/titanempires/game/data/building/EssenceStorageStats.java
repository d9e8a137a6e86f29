/*
 * Single essence-storage table, built eagerly from essencestoragestats.tab with suffix SEVEN. It
 * asks the base class for CAPACITY alongside the common HP, cost, time, TC level and display
 * columns.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class EssenceStorageStats extends BaseBuildingStats {
    private static EssenceStorageStats instance = new EssenceStorageStats("SEVEN", "essencestoragestats.tab");
    public static EssenceStorageStats getInstance(){return instance;}

    protected EssenceStorageStats(String suffix, String fileName) {
        super(fileName, suffix, EnumSet.of(BuildingStat.HP, BuildingStat.COST, BuildingStat.TIME, BuildingStat.TC_LEVEL, BuildingStat.CAPACITY, BuildingStat.DISPLAY));
    }
}
