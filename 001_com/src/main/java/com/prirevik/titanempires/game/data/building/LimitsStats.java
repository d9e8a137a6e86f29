/*
 * Holds one terrain's limit table, mapping each building type to a per-level array. The load
 * method builds a table, registers its file, then publishes the table into BuildingLimitStats.
 */
package com.prirevik.titanempires.game.data.building;

import com.prirevik.common.stats.GeneralStats;
import com.prirevik.titanempires.game.data.Level;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.messages.ZoneType;

import java.util.EnumMap;

/**
 * Stores map of building/level to the limits.
 */
class LimitsStats extends GeneralStats<BuildingType, Level> {
	protected EnumMap<BuildingType, Integer[]> limitsByType = new EnumMap<BuildingType, Integer[]>(BuildingType.class);

	protected LimitsStats() {
		// Every type starts with zeros, so storeCell never finds a null array and unlisted cells
		// read 0.
		for (BuildingType b : BuildingType.values()) {
			limitsByType.put(b, BuildingLimitStats.createZeroLimits());
		}
	}

	@Override
	protected void storeCell(BuildingType key, Level column, String value) {
		// A non-numeric cell throws NumberFormatException, and a column whose value is
		// Level.getMaxValue() or more falls outside the array.
		limitsByType.get(key)[column.getValue()] = Integer.parseInt(value);
	}

	protected static void load(ZoneType terrain, String filename) {
		LimitsStats terrainStats = new LimitsStats();
		terrainStats.register(filename, BuildingType.class, Level.class);
		BuildingLimitStats.limitsByTerrain.put(terrain, terrainStats.limitsByType);
		BuildingLimitStats.allStats.add(terrainStats);
	}
}
