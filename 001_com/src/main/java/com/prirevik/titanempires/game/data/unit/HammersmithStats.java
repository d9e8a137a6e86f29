/*
 * Holds one shared per-level stat table for this unit. It is filled from hammersmithstats.tab
 * under faction "THREE" when the class loads.
 */
package com.prirevik.titanempires.game.data.unit;

import java.util.EnumSet;

public class HammersmithStats extends BaseUnitStats
{

    private static HammersmithStats instance = new HammersmithStats("THREE", "hammersmithstats.tab");

    public static HammersmithStats getInstance() {
        return instance;
    }

    protected HammersmithStats(String faction, String datafile) {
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
