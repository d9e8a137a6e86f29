/*
 * Passes timed building events for AbstractEntity entities to the hero effect's applyBuff, along
 * with the event's building and flag; events for other entity kinds are ignored.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.TimedBuildingEvent;

class MoveEndListener implements GameEventListener<TimedBuildingEvent> {

	final HeroEffect owner;

	MoveEndListener(HeroEffect owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(TimedBuildingEvent event) {
		if (event.getEntity() instanceof AbstractEntity) {
			owner.applyBuff((AbstractEntity)event.getEntity(), event.getBuilding(), event.isFlag());
		}
	}
}
