/*
 * Holds one shared per-level stat table for this unit. It is filled from healerstats.tab under
 * faction "FOUR" when the class loads.
 */
package com.prirevik.titanempires.game.data.unit;

import java.util.EnumSet;

public class HealerStats extends BaseUnitStats
{

    private static HealerStats instance = new HealerStats("FOUR", "healerstats.tab");

    public static HealerStats getInstance() {
        return instance;
    }

    protected HealerStats(String faction, String datafile) {
        // HEAL is enabled in place of DAMAGE, so damage stays null and heal is filled. The
        // superclass takes the file name first.
        super(datafile, faction, EnumSet.of(UnitStat.HEAL,
                UnitStat.HP,
                UnitStat.RESEARCH_COST,
                UnitStat.TC_LEVEL,
                UnitStat.RESEARCH_TIME,
                UnitStat.TRAINING_COST,
                UnitStat.DISPLAY));
    }
}
