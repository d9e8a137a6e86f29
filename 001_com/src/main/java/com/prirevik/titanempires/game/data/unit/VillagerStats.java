/*
 * Holds the villager stats as an eagerly built singleton that BaseUnitStats loads from the
 * villagerstats.tab table. The DISPLAY stat is the only one requested, and getInstance always
 * returns that single object.
 */
package com.prirevik.titanempires.game.data.unit;

import java.util.EnumSet;

public class VillagerStats extends BaseUnitStats {

    /**
     * Built once when the class loads, using column "ONE" of villagerstats.tab.
     */
    private static VillagerStats INSTANCE = new VillagerStats("ONE", "villagerstats.tab");

    public static VillagerStats getInstance() {
        return INSTANCE;
    }

    protected VillagerStats(String columnName, String tabFileName) {
        // The parameters are passed to super in the opposite order to this constructor's own, with
        // the file name first.
        super(tabFileName, columnName, EnumSet.of(UnitStat.DISPLAY));
    }

}
