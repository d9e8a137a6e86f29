/*
 * Static lookups for research cost, TC level, time and max level by UnitType. Each first asks
 * ResearchLogic whether the type is unit research and, if so, delegates to UnitStats for the
 * mapped unit; otherwise it reads the type's entry in a DefaultResearchMap, where a column with no
 * array yields -1.
 */
package com.prirevik.titanempires.game.data.research;

import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.messages.UnitType;

import java.util.Collection;
import java.util.EnumMap;

public class ResearchStats {

	private static final EnumMap<UnitType, BaseResearchStats> statsByType = new DefaultResearchMap(UnitType.class);

	public static Collection<BaseResearchStats> getAll() {
		// A values view of the map, so the shared fallback appears once for every type it covers.
		return statsByType.values();
	}

	public static int getCost(UnitType type, int level) {
		int cost;
		if (ResearchLogic.isUnitResearch(type)) {
			cost = UnitStats.getResearchCost(ResearchLogic.getUnitForResearch(type), level);
		} else {
			int[] costs = statsByType.get(type).researchCosts;
			// level must lie in 0..maxLevel of that entry, or the array access throws
			// ArrayIndexOutOfBoundsException.
			cost = costs != null ? costs[level] : -1;
		}
		return cost;
	}

	public static int getTcLevel(UnitType type, int level) {
		int tcLevel;
		if (ResearchLogic.isUnitResearch(type)) {
			tcLevel = UnitStats.getTcLevel(ResearchLogic.getUnitForResearch(type), level);
		} else {
			int[] tcLevels = statsByType.get(type).tcLevels;
			tcLevel = tcLevels != null ? tcLevels[level] : -1;
		}
		return tcLevel;
	}
	
	public static long getTime(UnitType type, int level) {
		long time;
		if (ResearchLogic.isUnitResearch(type)) {
			time = UnitStats.getLevelLong(ResearchLogic.getUnitForResearch(type), level);
		} else {
			long[] times = statsByType.get(type).researchTimes;
			time = times != null ? times[level] : -1L;
		}
		return time;
	}

	public static int getMaxLevel(UnitType type) {
		return ResearchLogic.isUnitResearch(type) ? UnitStats.getMaxLevel(ResearchLogic.getUnitForResearch(type)) : statsByType.get(type).maxLevel;
	}

}
