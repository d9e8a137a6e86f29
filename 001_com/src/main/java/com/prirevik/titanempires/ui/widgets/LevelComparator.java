/*
 * Orders kingdom rows by titan power taken as an int, highest first, so a row with 800 sorts ahead
 * of one with 300.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.PlayerKingdomRow;

import java.util.Comparator;

final class LevelComparator implements Comparator     
{   

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareLevel((PlayerKingdomRow) arg0, (PlayerKingdomRow) arg1);

	}
	public int compareLevel(PlayerKingdomRow rank1, PlayerKingdomRow rank2) {
		return rank2.playerRow.titanPower.intValue() - rank1.playerRow.titanPower.intValue();

	}

}
