/*
 * Load-result callback that asks the city screen to snap the stored building next to buildings of
 * the same type. The boolean result is ignored, so the snap runs after success and failure alike.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.entity.CityBuilding;

class ApplyCallback implements LoadResultListener {
    final CityScreen screen;
    final CityBuilding unit;

    ApplyCallback(final CityScreen cityScreen, final CityBuilding unit) {
        super();
        this.screen = cityScreen;
        this.unit = unit;
    }

    @Override
    public void onResult(final boolean b) {
        this.screen.snapNearSameType(this.unit);
    }
}
