package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.network.messages.Faction;

class SelectionHandler implements SlotListener2 {
	final SupportTitansScreen screen;

	SelectionHandler(SupportTitansScreen screen) {
		this.screen = screen;
	}
		
	@Override
	public void onSlotChosen(Faction titan, TitanDropHandler target) {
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
