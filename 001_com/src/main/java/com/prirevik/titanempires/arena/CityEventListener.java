/*
 * Forwards each ItemStackEvent it receives, unchanged, to the CityScreen it was built with by
 * calling that screen's onGameEvent.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.ItemStackEvent;

class CityEventListener implements GameEventListener<ItemStackEvent> {
    final CityScreen screen;

    CityEventListener(CityScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(ItemStackEvent event) {
        this.screen.onGameEvent(event);
    }
}
