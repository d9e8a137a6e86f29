/*
 * Event listener that makes the treasure screen refresh its resource display when diamonds or
 * other resources change.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.PairEvent;

class TreasureResourceListener implements GameEventListener<PairEvent> {
    final TreasureScreen screen;

    TreasureResourceListener(TreasureScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(PairEvent event) {
        // DIAMONDS falls through into RESOURCE, so both call refreshResources(true); every other
        // source is ignored.
        switch (event.getSource()) {
            case DIAMONDS:
            case RESOURCE: {
                this.screen.refreshResources(true);
            }
        }
    }
}
