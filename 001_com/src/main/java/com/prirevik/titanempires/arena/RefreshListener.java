/*
 * Recounts the city's buildings whenever a target flag event arrives, without reading anything
 * from the event.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.TargetFlagEvent;

class RefreshListener implements GameEventListener<TargetFlagEvent> {
	final CityScreen outer;

	RefreshListener(CityScreen City) {
		outer = City;
	}

	@Override
	public void onEvent(TargetFlagEvent event) {
		outer.refreshBuildingCounts();
	}
}
