/*
 * Singleton of per-level barracks stats, loaded once at class load from the TEN column of
 * barracksstats.tab; it enables eight stats, including capacity, training bonus and boost cost,
 * but not damage.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class BarracksStats extends BaseBuildingStats {
	private static BarracksStats instance = new BarracksStats("TEN", "barracksstats.tab");

	public static BarracksStats getInstance() {
		return instance;
	}

	/**
	 * The parameters arrive as (column, file), but the base constructor takes (file, column).
	 */
	protected BarracksStats(String columnName, String filename) {
		super(filename, columnName, EnumSet.of(BuildingStat.HP, BuildingStat.COST, BuildingStat.TIME, BuildingStat.TC_LEVEL, BuildingStat.CAPACITY,
				BuildingStat.TRAINING_BONUS, BuildingStat.DISPLAY, BuildingStat.BOOST_COST));
	}
}
