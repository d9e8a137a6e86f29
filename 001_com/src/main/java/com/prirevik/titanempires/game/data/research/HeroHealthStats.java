/*
 * Research stats tied to herohealthstats.tab with TC level, cost and time columns;
 * DefaultResearchMap maps HERO_HEALTH_BOOST to getInstance().
 */
package com.prirevik.titanempires.game.data.research;

import java.util.EnumSet;

public class HeroHealthStats extends BaseResearchStats {
	private static HeroHealthStats INSTANCE = new HeroHealthStats("EIGHT", "herohealthstats.tab");
	
	public static HeroHealthStats getInstance() {
		return INSTANCE;
	}
	
	protected HeroHealthStats(String logName, String filename) {
		super(filename, logName, EnumSet.of(ResearchStatKey.TC_LEVEL, ResearchStatKey.RESEARCH_COST, ResearchStatKey.RESEARCH_TIME));
	}
}
