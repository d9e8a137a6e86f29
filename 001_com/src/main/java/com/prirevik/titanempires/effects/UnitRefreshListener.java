/*
 * Rebuilds the overlay's info panel on each visibility event, but only when the overlay is set to
 * show info.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.VisibilityEvent;

class UnitRefreshListener implements GameEventListener<VisibilityEvent> {
    final HeroOverlay owner;

    UnitRefreshListener(final HeroOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(final VisibilityEvent visibilityEvent) {
        if (this.owner.showInfo) {
            this.owner.rebuildOverlay();
        }
    }
}
