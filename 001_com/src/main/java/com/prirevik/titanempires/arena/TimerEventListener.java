package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.events.EntityChangeEvent;
import com.prirevik.titanempires.game.events.GameEventListener;

/**
 * Refreshes the local player's selection panel when a timer total or end time changes on an entity
 * running on the same tick as the local player.
 */
class TimerEventListener implements GameEventListener<EntityChangeEvent> {
	final CityScreen		outer;
	
	TimerEventListener(CityScreen Outer) {
		outer = Outer;
	}

	@Override
	public void onEvent(EntityChangeEvent event) {
		switch(event.getCurrent()) {
			case TIMER_TOTAL_TIME:
			case CLEAR_END_TIME:
				// Entities other than the selected one are ignored, so their timer changes leave the panel as
				// is.
				if(event.getEntity().getCurrentTick() == outer.world.getSelection().getCurrentTick()) {
					outer.selectionPanel.refresh(outer.world.getSelection(), outer.world);
				}
				break;
			default:
				break;
		}
	}
}
