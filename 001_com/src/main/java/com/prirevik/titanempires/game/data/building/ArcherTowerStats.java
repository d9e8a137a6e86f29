/*
 * Singleton of per-level archer tower stats, loaded once at class load from the EIGHT column of
 * archertowerstats.tab; only the damage, HP, cost, time, TC_LEVEL and display arrays exist.
 */
package com.prirevik.titanempires.game.data.building;

import java.util.EnumSet;

public class ArcherTowerStats extends BaseBuildingStats {
	private static ArcherTowerStats instance = new ArcherTowerStats("EIGHT", "archertowerstats.tab");

	public static ArcherTowerStats getInstance() {
		return instance;
	}

	protected ArcherTowerStats(String columnName, String filename) {
		super(filename, columnName, EnumSet.of(BuildingStat.DAMAGE, BuildingStat.HP, BuildingStat.COST, BuildingStat.TIME, BuildingStat.TC_LEVEL, BuildingStat.DISPLAY));
	}
}
