/*
 * Exposes one shared instance set up with the itemrollstats.tab table and three fixed research
 * stat columns.
 */
package com.prirevik.titanempires.game.data.research;

import java.util.EnumSet;

public class ItemRollStats extends BaseResearchStats {

    private static ItemRollStats instance= new ItemRollStats("ELEVEN", "itemrollstats.tab");
    
    public static ItemRollStats getInstance() {
        return instance;
    }

    protected ItemRollStats(String rowType, String fileName) {
        // The superclass receives the file name first, then the row type.
        super(fileName, rowType, EnumSet.of(ResearchStatKey.TC_LEVEL, ResearchStatKey.RESEARCH_COST, ResearchStatKey.RESEARCH_TIME));
    }
}
