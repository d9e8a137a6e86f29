package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.UnitType2;

class SelectionHandler implements SlotChoiceListener {
	final SupportTitansScreen screen;

	SelectionHandler(SupportTitansScreen screen) {
		this.screen = screen;
	}
		
	@Override
	public void onSlotChosen(UnitType2 titan, TitanDropHandler target) {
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
