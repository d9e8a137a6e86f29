/*
 * Research stats tied to heromanastats.tab with all three research columns; DefaultResearchMap
 * maps HERO_INCREASED_MANA to getInstance().
 */
package com.prirevik.titanempires.game.data.research;

import java.util.EnumSet;

public class HeroManaStats extends BaseResearchStats {
	private static HeroManaStats INSTANCE = new HeroManaStats("THREE", "heromanastats.tab");
	
	public static HeroManaStats getInstance() {
		return INSTANCE;
	}
	
	protected HeroManaStats(String logName, String filename) {
		super(filename, logName, EnumSet.of(ResearchStatKey.TC_LEVEL, ResearchStatKey.RESEARCH_COST, ResearchStatKey.RESEARCH_TIME));
	}
}
