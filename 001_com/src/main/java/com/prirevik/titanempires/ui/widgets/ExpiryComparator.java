/*
 * Orders kingdom rows so that rows whose last-active value is -1 come first, ranked by influence
 * among themselves. All other rows follow, ordered by last-active value with the largest first.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.PlayerKingdomRow;

import java.util.Comparator;

final class ExpiryComparator implements Comparator {

	@Override
	public int compare(Object o1, Object o2) {
		return compareExpiry((PlayerKingdomRow) o1, (PlayerKingdomRow) o2);
	}

	public int compareExpiry(PlayerKingdomRow rank1, PlayerKingdomRow rank2) {

		// entries with -1 come first, ordered by influence among themselves
		if (rank1.playerRow.info.userLastActive == -1) {
			if (rank2.playerRow.info.userLastActive == -1) {
				// The larger influence sorts first.
				return Double.compare(rank2.influence, rank1.influence);
			} 
			return -1;
		} else if (rank2.playerRow.info.userLastActive == -1){
			return 1;
		}

		long rank1Expiry = rank1.playerRow.info.userLastActive;
		long rank2Expiry = rank2.playerRow.info.userLastActive;

		// This is descending order: 900 against 500 returns -1, so the row with 900 sorts ahead,
		// and equal values return 0.
		return (rank1Expiry > rank2Expiry ? -1 : (rank1Expiry < rank2Expiry ? 1 : 0));
	}



 
}
