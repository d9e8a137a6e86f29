/*
 * Base for per-building stat tables: a subclass names a tab file, a column and the stats it uses,
 * and gets one public array per stat, indexed by level. The constructor allocates only the arrays
 * for enabled stats and leaves the rest null, then loads the file. Cells reach addIndexedValue,
 * which parses each one's text by stat type and stores it at its level.
 */
package com.prirevik.titanempires.game.data.building;

import com.prirevik.common.util.ParseUtil;
import com.prirevik.titanempires.game.data.ArtAsset;
import com.prirevik.titanempires.game.data.BaseStats;

import java.util.EnumSet;

public abstract class BaseBuildingStats extends BaseStats<BuildingStat> {
	/**
	 * Decides which arrays are allocated here and which cells addIndexedValue keeps; it never
	 * changes after construction.
	 */
	private final EnumSet<BuildingStat> enabledStats;
	/**
	 * Each array below is null unless its stat is enabled, so callers must know which stats a
	 * building has before reading them.
	 */
	public final int[] damage;
	public final int[] hp;
	public final int[] cost;
	public final long[] time;
	public final int[] searchCost;
	public final ArtAsset[] display;
	public final ArtAsset[] displayWar;
	public final int[] capacity;
	public final int[] tcLevel;
	public final float[] trainingBonus;
	public final int[] boostCost;
	public final int[] production;
	public final int[] fortifyLength;
	public final String[] titanUnlocked;
	public final int[] titanSlots;
	public final int[] titanMaxLevel;

	protected BaseBuildingStats(String filename, String columnName, EnumSet<BuildingStat> enabledStats) {
		super(columnName);
		this.enabledStats = enabledStats;
		// Length maxLevel + 1 lets the level be used directly as the index; with a maxLevel of 10,
		// levels 0 to 10 fit.
		this.hp = enabledStats.contains(BuildingStat.HP) ? new int[maxLevel + 1] : null;
		this.cost = enabledStats.contains(BuildingStat.COST) ? new int[maxLevel + 1] : null;
		this.time = enabledStats.contains(BuildingStat.TIME) ? new long[maxLevel + 1] : null;
		this.searchCost = enabledStats.contains(BuildingStat.SEARCH_COST) ? new int[maxLevel + 1] : null;
		this.display = enabledStats.contains(BuildingStat.DISPLAY) ? new ArtAsset[maxLevel + 1] : null;
		this.displayWar = enabledStats.contains(BuildingStat.DISPLAY_WAR) ? new ArtAsset[maxLevel + 1] : null;
		this.capacity = enabledStats.contains(BuildingStat.CAPACITY) ? new int[maxLevel + 1] : null;
		this.tcLevel = enabledStats.contains(BuildingStat.TC_LEVEL) ? new int[maxLevel + 1] : null;
		this.trainingBonus = enabledStats.contains(BuildingStat.TRAINING_BONUS) ? new float[maxLevel + 1] : null;
		this.boostCost = enabledStats.contains(BuildingStat.BOOST_COST) ? new int[maxLevel + 1] : null;
		this.production = enabledStats.contains(BuildingStat.PRODUCTION) ? new int[maxLevel + 1] : null;
		this.fortifyLength = enabledStats.contains(BuildingStat.FORTIFY_LENGTH) ? new int[maxLevel + 1] : null;
		this.titanUnlocked = enabledStats.contains(BuildingStat.TITAN_UNLOCKED) ? new String[maxLevel + 1] : null;
		this.titanSlots = enabledStats.contains(BuildingStat.TITAN_SLOTS) ? new int[maxLevel + 1] : null;
		this.titanMaxLevel = enabledStats.contains(BuildingStat.TITAN_MAX_LEVEL) ? new int[maxLevel + 1] : null;
		this.damage = enabledStats.contains(BuildingStat.DAMAGE) ? new int[maxLevel + 1] : null;

		// Loading runs last, once every enabled array exists, because addIndexedValue writes into
		// them.
		this.addColumn(filename, BuildingStat.class);
	}

	// Creates an instance with no stats enabled and no data loaded.
	public BaseBuildingStats() {
		super(1);
		// An empty set makes addIndexedValue ignore every cell, so the null arrays are never
		// written.
		this.enabledStats = EnumSet.noneOf(BuildingStat.class);
		this.hp = null;
		this.cost = null;
		this.time = null;
		this.searchCost = null;
		this.display = null;
		this.displayWar = null;
		this.capacity = null;
		this.tcLevel = null;
		this.trainingBonus = null;
		this.boostCost = null;
		this.production = null;
		this.fortifyLength = null;
		this.titanUnlocked = null;
		this.titanSlots = null;
		this.titanMaxLevel = null;
		this.damage = null;
	}

	@Override
	protected void addIndexedValue(int level, BuildingStat stat, String value) {
		// Cells for stats this building did not enable are dropped, which keeps writes away from
		// the null arrays.
		if (enabledStats.contains(stat)) {
			switch (stat) {
				// Numbers that fail to parse throw NumberFormatException, and a level above
				// maxLevel throws ArrayIndexOutOfBoundsException; nothing is caught here.
				case DAMAGE: this.damage[level] = Integer.parseInt(value); break;
				case HP: this.hp[level] = Integer.parseInt(value); break;
				case COST: this.cost[level] = Integer.parseInt(value); break;
				// Time goes through ParseUtil.parseDuration into a long, unlike the int columns.
				case TIME: this.time[level] = ParseUtil.parseDuration(value); break;
				case SEARCH_COST: this.searchCost[level] = Integer.parseInt(value); break;
				case DISPLAY: this.display[level] = ArtAsset.fromKey(value); break;
				case DISPLAY_WAR: this.displayWar[level] = ArtAsset.fromKey(value); break;
				case CAPACITY: this.capacity[level] = Integer.parseInt(value); break;
				case TC_LEVEL: this.tcLevel[level] = Integer.parseInt(value); break;
				case TRAINING_BONUS: this.trainingBonus[level] = Float.parseFloat(value); break;
				case BOOST_COST: this.boostCost[level] = Integer.parseInt(value); break;
				case PRODUCTION: this.production[level] = Integer.parseInt(value); break;
				case FORTIFY_LENGTH: this.fortifyLength[level] = Integer.parseInt(value); break;
				// Titan unlock entries are kept as the raw text, without parsing.
				case TITAN_UNLOCKED: this.titanUnlocked[level] = value;
					break;
				case TITAN_SLOTS: this.titanSlots[level] = Integer.parseInt(value);
					break;
				case TITAN_MAX_LEVEL: this.titanMaxLevel[level] = Integer.parseInt(value);
					break;
				// Reached only for an enabled stat that has no case above; its value is discarded.
				default:
					break;
			}
		}
	}
}
