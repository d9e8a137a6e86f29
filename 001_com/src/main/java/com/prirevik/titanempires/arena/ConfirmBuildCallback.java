/*
 * Load-result callback that asks the city screen to place the stored building automatically, but
 * only when the result is true.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.entity.CityBuilding;

class ConfirmBuildCallback implements LoadResultListener {
    final CityScreen screen;
    final CityBuilding unit;

    ConfirmBuildCallback(final CityScreen cityScreen, final CityBuilding unit) {
        super();
        this.screen = cityScreen;
        this.unit = unit;
    }

    @Override
    public void onResult(final boolean b) {
        // A false result leaves the building where it is, with no other effect.
        if (b) {
            this.screen.placeBuildingAutomatically(this.unit);
        }
    }
}
