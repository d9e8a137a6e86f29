package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.events.EventListener2;
import com.prirevik.titanempires.game.events.VisibilityEvent;

class UnitRefreshListener implements EventListener2<VisibilityEvent> {
    final HeroOverlay owner;

    UnitRefreshListener(final HeroOverlay owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(final VisibilityEvent visibilityEvent) {
        // Rebuilds only while the overlay is shown. Events received while hidden are dropped.
        if (this.owner.showInfo) {
            this.owner.rebuildOverlay();
        }
    }
}
