/*
 * Research stats tied to heroincreasedexpstats.tab with TC level, cost and time columns, built
 * once when the class initializes.
 */
package com.prirevik.titanempires.game.data.research;

import java.util.EnumSet;

public class HeroIncreasedXPStats extends BaseResearchStats {
	private static HeroIncreasedXPStats INSTANCE = new HeroIncreasedXPStats("SEVEN", "heroincreasedexpstats.tab");
	
	protected HeroIncreasedXPStats(String logName, String filename) {
		super(filename, logName, EnumSet.of(ResearchStatKey.TC_LEVEL, ResearchStatKey.RESEARCH_COST, ResearchStatKey.RESEARCH_TIME));
	}
}
