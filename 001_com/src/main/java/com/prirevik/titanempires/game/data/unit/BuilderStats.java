/*
 * Holds one shared stat table for this unit, read from builderstats.tab under faction "ONE". Only
 * DISPLAY is enabled, so every other per-level array stays null.
 */
package com.prirevik.titanempires.game.data.unit;

import java.util.EnumSet;

public class BuilderStats extends BaseUnitStats
{

    private static BuilderStats instance = new BuilderStats("ONE", "builderstats.tab");

    public static BuilderStats getInstance() {
        return instance;
    }

    protected BuilderStats(String faction, String datafile) {
        super(datafile, faction, EnumSet.of(UnitStat.DISPLAY));
    }
}
