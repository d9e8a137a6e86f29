/*
 * Orders kingdom rows by influence alone, highest first.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.PlayerKingdomRow;

import java.util.Comparator;

final class ScoreComparator implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareScore((PlayerKingdomRow) arg0, (PlayerKingdomRow) arg1);
	}

	/**
	 * Double.compare keeps NaN and signed zero in a consistent order; a null influence would throw
	 * when unboxed.
	 */
	public int compareScore(PlayerKingdomRow rank1, PlayerKingdomRow rank2) {
		// Higher influence sorts first.
		return Double.compare(rank2.influence, rank1.influence);
	}

}
