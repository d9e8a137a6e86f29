package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.FlaggedEvent;

/**
 * Listens for {@link FlaggedEvent}s indicating an enabled state change for the local
 * player. If the state was disabled, this listener calls selectEntity(null) to make
 * sure that there is nothing selected.
 */
class EmpireStateListener implements GameEventListener<FlaggedEvent> {
	/**
	 * Screen whose world and selection state this listener reads and clears.
	 */
	final CityScreen				outer;
	
	EmpireStateListener(CityScreen Outer) {
		outer = Outer;
	}
	

	@Override
	public void onEvent(FlaggedEvent event) {
		// Reacts only to a disable of the selected entity; enables and other entities' flags change
		// nothing.
		if(event.getEntity() == outer.world.getSelection() && !event.isEnabled()) {
			outer.selectEntity((GameEntity)null, false, false);
		}
	}
}
