/*
 * Rebuilds the owning Effect's panel on each VisibilityEvent while the owner is enabled;
 * rebuildPanel itself checks active.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.VisibilityEvent;

class PlacementStartListener implements GameEventListener<VisibilityEvent> {
    
    final Effect owner;

    PlacementStartListener(Effect owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(VisibilityEvent event) {
        if (owner.enabled) {
            owner.rebuildPanel();
        }
    }
}
