/*
 * Routes placement events for city buildings to CityScreen. Add tries to build the selected item,
 * cancel re-initialises unit positions, confirm confirms the placement and remove requests
 * building removal.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.PlacementEvent;
import com.prirevik.titanempires.game.entity.CityBuilding;

class PlacementEventListener implements GameEventListener<PlacementEvent> {
    final CityScreen screen;

    PlacementEventListener(CityScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onEvent(PlacementEvent event) {
        // Events whose entity is not a CityBuilding are ignored. Other actions fall through to the
        // default case and do nothing.
        if (event.getEntity() instanceof CityBuilding) {
            switch (event.getAction()) {
                case ADD_BUILDING:
                    this.screen.tryBuildSelected();
                    break;
                case CANCEL_PLACEMENT:
                    this.screen.initUnitPositions(true);
                    break;
                case CONFIRM_PLACEMENT:
                    this.screen.confirmPlacement();
                    break;
                case REMOVE_BUILDING:
                    this.screen.requestRemoveBuilding();
                    break;
                default:
                    break;
            }
        }

    }
}
