/*
 * Holds one shared per-level stat table for this unit. It is filled from scoutstats.tab under
 * faction "FIVE" when the class loads.
 */
package com.prirevik.titanempires.game.data.unit;

import java.util.EnumSet;

public class ScoutStats extends BaseUnitStats
{

    private static ScoutStats instance = new ScoutStats("FIVE", "scoutstats.tab");

    public static ScoutStats getInstance() {
        return instance;
    }

    protected ScoutStats(String faction, String datafile) {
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
