/*
 * Forwards timed building events to the overlay's applyBuff, passing along the event's own flag.
 * Events whose entity is not an AbstractEntity are ignored.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.TimedBuildingEvent;

class UnitChangedListener implements GameEventListener<TimedBuildingEvent> {
    final HeroOverlay owner;

    UnitChangedListener(final HeroOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(final TimedBuildingEvent timedBuildingEvent) {
        if (timedBuildingEvent.getEntity() instanceof AbstractEntity) {
            this.owner.applyBuff((AbstractEntity)timedBuildingEvent.getEntity(), timedBuildingEvent.getBuilding(), timedBuildingEvent.isFlag());
        }
    }
}
