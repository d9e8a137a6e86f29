/*
 * Applies a flag picked in the flag chooser: it redraws the screen's flag button and stores the
 * flag that create and save send.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.KingdomFlags;

class KingdomSelectionCallback implements FlagChangeCallback {
	final CreateKingdomScreen		outer;
	
	KingdomSelectionCallback(CreateKingdomScreen Outer) {
		outer = Outer;
	}

	
	@Override public void onFlagChanged(KingdomFlags flag) {
		outer.kingdomView.setKingdom(flag);
		outer.kingdomType = flag;
	}
}
