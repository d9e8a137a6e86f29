/*
 * Forwards building events to the overlay's applyBuff with the flag set to false. Events whose
 * entity is not an AbstractEntity are ignored.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.events.BuildingEvent;
import com.prirevik.titanempires.game.events.GameEventListener;

class UnitAddedListener implements GameEventListener<BuildingEvent> {
    final HeroOverlay owner;

    UnitAddedListener(final HeroOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(final BuildingEvent buildingEvent) {
        if (buildingEvent.getEntity() instanceof AbstractEntity) {
            this.owner.applyBuff((AbstractEntity)buildingEvent.getEntity(), buildingEvent.getBuilding(), false);
        }
    }
}
