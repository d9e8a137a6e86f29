package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.entity.Building2;

/**
 * Places the building automatically only when the result succeeded.
 */
class ConfirmBuildCallback implements LoadResultListener {
    final CityScreen screen;
    final Building2 unit;

    ConfirmBuildCallback(final CityScreen cityScreen, final Building2 unit) {
        super();
        this.screen = cityScreen;
        this.unit = unit;
    }

    @Override
    public void onResult(final boolean b) {
        if (b) {
            this.screen.placeBuildingAutomatically(this.unit);
        }
    }
}
