package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.data.research.ResearchStats;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.messages.UnitType;

import java.util.Comparator;

/**
 * Orders research for the button row; a hero or other research first and unit research second
 * gives 1, so unit research comes first.
 */
class ResearchComparator implements Comparator {
	final ResearchDialog dialog;

	ResearchComparator(ResearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int compare(Object first, Object second) {
		return this.compareResearch((UnitType) first, (UnitType) second);
	}

	// Unit research comes before hero research; within a group, by required level
	public int compareResearch(UnitType first, UnitType second) {
		int result = 1;
		if (ResearchLogic.isHeroResearch(first)) {
			if (ResearchLogic.isHeroResearch(second)) {
				// Ties within the same group are broken by the level-1 town-centre level, e.g. 5
				// minus 3 gives 2, so the second sorts first.
				result = ResearchStats.getTcLevel(first, 1) - ResearchStats.getTcLevel(second, 1);
			}
		} else if (ResearchLogic.isUnitResearch(first)) {
			if (ResearchLogic.isUnitResearch(second)) {
				result = ResearchStats.getTcLevel(first, 1) - ResearchStats.getTcLevel(second, 1);
			} else {
				result = -1;
			}
		} else {
			// Research in neither group sorts after unit research and before hero research.
			result = ResearchLogic.isUnitResearch(second) ? 1 : (ResearchLogic.isHeroResearch(second) ? -1 : 0);
		}
		return result;
	}
}
