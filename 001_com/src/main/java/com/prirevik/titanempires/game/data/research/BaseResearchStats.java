/*
 * Per-level research data for one stat, held in parallel arrays indexed by level from 0 to
 * maxLevel. Only columns named in allowedColumns get an array; the rest stay null, which
 * ResearchStats reports as -1.
 */
package com.prirevik.titanempires.game.data.research;

import com.prirevik.common.util.ParseUtil;
import com.prirevik.titanempires.game.data.BaseStats;

import java.util.EnumSet;

public abstract class BaseResearchStats extends BaseStats<ResearchStatKey> {
	private final EnumSet<ResearchStatKey> allowedColumns;
	
	/** The TC level required for each level of the stat. */
	public final int[] tcLevels;

	/** The research cost for each level of the stat. */
	public final int[] researchCosts;

	/** The research time for each level of the stat. */
	public final long[] researchTimes;
	
	protected BaseResearchStats(String filename, String logName, EnumSet<ResearchStatKey> allowedColumns) {
		super(logName);
		this.allowedColumns = allowedColumns;
		// maxLevel is set by the base constructor; sizing by maxLevel + 1 makes level maxLevel a
		// valid index, and the arrays exist before addColumn runs.
		this.tcLevels = allowedColumns.contains(ResearchStatKey.TC_LEVEL) ? new int[this.maxLevel + 1] : null;
		this.researchCosts = allowedColumns.contains(ResearchStatKey.RESEARCH_COST) ? new int[this.maxLevel + 1] : null;
		this.researchTimes = allowedColumns.contains(ResearchStatKey.RESEARCH_TIME) ? new long[this.maxLevel + 1] : null;
		this.addColumn(filename, ResearchStatKey.class);
	}
	
	/**
	 * Used by FallbackResearchStats: no allowed columns, so every array is null and
	 * addIndexedValue ignores every key.
	 */
	public BaseResearchStats() {
		super(1);
		this.allowedColumns = EnumSet.noneOf(ResearchStatKey.class);
		this.tcLevels = null;
		this.researchCosts = null;
		this.researchTimes = null;
	}

	@Override
	protected void addIndexedValue(int level, ResearchStatKey key, String val) {
		// The allowed check keeps writes away from null arrays; a level above maxLevel still
		// throws ArrayIndexOutOfBoundsException.
		if (this.allowedColumns.contains(key)) {
			switch(key) {
				case TC_LEVEL:
					this.tcLevels[level] = Integer.parseInt(val);
					break;
				case RESEARCH_COST:
					this.researchCosts[level] = Integer.parseInt(val);
					break;
				case RESEARCH_TIME:
					this.researchTimes[level] = ParseUtil.parseDuration(val);
					break;
			}
		}
	}
}
