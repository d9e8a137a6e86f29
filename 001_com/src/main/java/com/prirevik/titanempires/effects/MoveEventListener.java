/*
 * Passes building events for AbstractEntity entities to the hero effect's applyBuff with the flag
 * always false; events for other entity kinds are ignored.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.events.BuildingEvent;
import com.prirevik.titanempires.game.events.GameEventListener;

class MoveEventListener implements GameEventListener<BuildingEvent> {

	final HeroEffect owner;

	MoveEventListener(HeroEffect owner) {
		this.owner = owner;
	}

	@Override
	public void onEvent(BuildingEvent event) {
		if (event.getEntity() instanceof AbstractEntity) {
			owner.applyBuff((AbstractEntity)event.getEntity(), event.getBuilding(), false);
		}
	}
}
