/*
 * Turns two slot choices into a swap, using the pending slot and titan stored on the screen: the
 * first choice is remembered, and the second exchanges the two titans and clears the pending
 * state.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.UnitKind;

class SelectionHandler implements SlotChoiceListener {
	final SupportTitansScreen screen;

	SelectionHandler(SupportTitansScreen screen) {
		this.screen = screen;
	}
		
	@Override
	public void onSlotChosen(UnitKind titan, TitanDropHandler target) {
		if (screen.pendingSlot == null) {
			// Grab the first selection
			screen.pendingSlot = target;
			screen.pendingTitan = titan;
		} else {
			// Perform an exchange 
			screen.pendingSlot.exchangeTitan(screen.pendingTitan, titan);
			target.exchangeTitan(titan, screen.pendingTitan);
			
			screen.pendingSlot = null;
			screen.pendingTitan = null;
		}
	}
}
