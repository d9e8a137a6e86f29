/*
 * Holds one shared per-level stat table for this unit. It is filled from gruntstats.tab under
 * faction "SEVEN" when the class loads.
 */
package com.prirevik.titanempires.game.data.unit;

import java.util.EnumSet;

public class GruntStats extends BaseUnitStats
{

    private static GruntStats instance = new GruntStats("SEVEN", "gruntstats.tab");

    public static GruntStats getInstance() {
        return instance;
    }

    protected GruntStats(String faction, String datafile) {
        // The superclass takes the file name before the faction. HEAL is not enabled, so heal
        // stays null.
        super(datafile, faction, EnumSet.of(UnitStat.DAMAGE,
                UnitStat.HP,
                UnitStat.RESEARCH_COST,
                UnitStat.TC_LEVEL,
                UnitStat.RESEARCH_TIME,
                UnitStat.TRAINING_COST,
                UnitStat.DISPLAY));
    }
}
