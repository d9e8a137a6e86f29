/*
 * Static lookup of per-level building count limits by terrain and building type. The static block
 * loads each terrain's table through LimitsStats, which fills limitsByTerrain and allStats.
 */
package com.prirevik.titanempires.game.data.building;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.game.data.Level;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ZoneType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.List;

public class BuildingLimitStats {
	static EnumMap<ZoneType, EnumMap<BuildingType, Integer[]>> limitsByTerrain = new EnumMap<ZoneType, EnumMap<BuildingType, Integer[]>>(ZoneType.class);
	static List<LimitsStats> allStats = new ArrayList<LimitsStats>(1);
	static {
		// Only plains is loaded, so getLimits answers every other terrain with the shared zero
		// array.
		LimitsStats.load(ZoneType.PLAINS, "plainslimits.tab");
	}

	public static Integer[] getLimits(BuildingType type, ZoneType terrain) {
		EnumMap<BuildingType, Integer[]> terrainMap = limitsByTerrain.get(terrain);
		if (terrainMap != null) {
			return terrainMap.get(type);
		} else {
			// This one array is returned for every unloaded terrain, so writing into it changes
			// the answer for all of them.
			return defaultLimits;
		}
	}

	private static final Integer[] defaultLimits = createZeroLimits();
	/**
	 * Each call returns a fresh array, so building types never share limits. Its length,
	 * Level.getMaxValue(), bounds every column index.
	 */
	static Integer[] createZeroLimits() {
		Integer[] limits = new Integer[Level.getMaxValue()];
		Arrays.fill(limits, 0);
		return limits;
	}

	public static List<? extends GeneralStats<BuildingType, Level>> getAllStats() {
		return allStats;
	}
}
