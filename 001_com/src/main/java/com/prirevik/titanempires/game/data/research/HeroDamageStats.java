/*
 * Research stats tied to herodamagestats.tab with TC level, cost and time columns;
 * DefaultResearchMap maps HERO_DAMAGE_BOOST to getInstance().
 */
package com.prirevik.titanempires.game.data.research;

import java.util.EnumSet;

public class HeroDamageStats extends BaseResearchStats {
	private static HeroDamageStats INSTANCE = new HeroDamageStats("SEVEN", "herodamagestats.tab");
	
	public static HeroDamageStats getInstance() {
		return INSTANCE;
	}
	
	protected HeroDamageStats(String logName, String filename) {
		super(filename, logName, EnumSet.of(ResearchStatKey.TC_LEVEL, ResearchStatKey.RESEARCH_COST, ResearchStatKey.RESEARCH_TIME));
	}
}
