/*
 * Rebuilds the owning Effect's panel when an EntityChangeEvent reports TIMER_TOTAL_TIME, and
 * ignores every event while the owner is inactive or disabled; other change kinds fall through to
 * the default case and do nothing.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.events.EntityChangeEvent;
import com.prirevik.titanempires.game.events.GameEventListener;

class PlacementTimerListener implements GameEventListener<EntityChangeEvent> {
    
    final Effect owner;

    PlacementTimerListener(Effect owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(EntityChangeEvent event) {
        if (!owner.active || !owner.enabled) {
            return;
        }
        switch (event.getCurrent()) {
            case TIMER_TOTAL_TIME: 
                owner.rebuildPanel();
                break;
            default:
                break;
        }
    }

}
