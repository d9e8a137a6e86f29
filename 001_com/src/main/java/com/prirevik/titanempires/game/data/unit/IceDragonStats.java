/*
 * Holds one shared per-level stat table for this unit. It is filled from IceDragonStats.tab under
 * faction "TWO" when the class loads.
 */
package com.prirevik.titanempires.game.data.unit;

import java.util.EnumSet;

public class IceDragonStats extends BaseUnitStats
{

    private static IceDragonStats instance = new IceDragonStats("TWO", "IceDragonStats.tab");

    public static IceDragonStats getInstance() {
        return instance;
    }

    protected IceDragonStats(String faction, String datafile) {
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
