/*
 * Event listener that takes an event carrying two items and asks the city screen to stop the units
 * of each item's type.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.TwoItemEvent;

class ApplyRefreshListener implements GameEventListener<TwoItemEvent> {
    final CityScreen screen;

    ApplyRefreshListener(final CityScreen cityScreen) {
        super();
        this.screen = cityScreen;
    }

    @Override
    public void onEvent(final TwoItemEvent twoItemEvent) {
        // Each slot is checked on its own, so an event with one null item stops only the other
        // type, and an event with two nulls does nothing.
        if (twoItemEvent.getFirst() != null) {
            this.screen.stopUnitsOfType(twoItemEvent.getFirst());
        }
        if (twoItemEvent.getSecond() != null) {
            this.screen.stopUnitsOfType(twoItemEvent.getSecond());
        }
    }
}
