/*
 * Research stats tied to heroreducedrevivaltimestats.tab with TC level, cost and time columns,
 * built once at class initialization.
 */
package com.prirevik.titanempires.game.data.research;

import java.util.EnumSet;

public class HeroReducedRevivalStats extends BaseResearchStats {	
	private static HeroReducedRevivalStats INSTANCE = new HeroReducedRevivalStats("SEVEN", "heroreducedrevivaltimestats.tab");
	
	protected HeroReducedRevivalStats(String logName, String filename) {
		super(filename, logName, EnumSet.of(ResearchStatKey.TC_LEVEL, ResearchStatKey.RESEARCH_COST, ResearchStatKey.RESEARCH_TIME));
	}
}
