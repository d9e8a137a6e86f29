/*
 * Load-result callback that wraps an optional next listener. It reacts to a building request and
 * then passes the same result on.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.entity.CityBuilding;

class ChainedCallback implements LoadResultListener {
    final CityScreen screen;
    final CityBuilding unit;
    final LoadResultListener next;

    ChainedCallback(final CityScreen cityScreen, final CityBuilding unit, final LoadResultListener next) {
        super();
        this.screen = cityScreen;
        this.unit = unit;
        this.next = next;
    }

    @Override
    public void onResult(final boolean b) {
        if (b) {
            // On success the screen goes back to normal selection mode.
            this.screen.setInteractionState(SelectionMode.NORMAL);
        } else {
            // On failure the building's collect time is zeroed and the screen drops it as the
            // building being placed.
            this.unit.setCollectTime(0L);
            this.screen.clearPlacingBuilding(this.unit);
        }
        // The next listener is optional. When present, it is called after this handling with the
        // same flag, so it sees the screen already updated.
        if (this.next != null) {
            this.next.onResult(b);
        }
    }
}
