/*
 * Forwards resource change events to the tavern screen: a DIAMONDS or RESOURCE source re-reads the
 * currency meters with animation and recomputes the tab badges.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.PairEvent;

class TavernResourceListener implements GameEventListener<PairEvent> {
    final TavernScreen screen;

    TavernResourceListener(TavernScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(PairEvent pairEvent) {
        switch (pairEvent.getSource()) {
            case DIAMONDS:
            case RESOURCE:
                // Goes through the static accessor because refreshCurrency is private to the
                // screen.
                TavernScreen.accessRefreshCurrency(this.screen, true);
                this.screen.refreshTabButtons();
                break;
            default:
                break;
        }
    }
}
