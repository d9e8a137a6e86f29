/*
 * Load-result callback for placing a building. On success it plays a sound chosen by building
 * type, and on both outcomes it refreshes the screen's renderer.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.LoadResultListener;
import com.prirevik.titanempires.game.entity.CityBuilding;
import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.assets.SoundEffect;

class PlacementCallback implements LoadResultListener {
    final CityScreen screen;
    final CityBuilding unit;

    PlacementCallback(final CityScreen cityScreen, final CityBuilding unit) {
        super();
        this.screen = cityScreen;
        this.unit = unit;
    }

    @Override
    public void onResult(final boolean b) {
        if (b) {
            // Walls get their own placement sound, and every other building type shares one.
            if (this.unit.getBuildingType() == BuildingType.WALL) {
                this.screen.audioSettings.playSound(SoundEffect.WALL_PLACED);
            } else {
                this.screen.audioSettings.playSound(SoundEffect.BUILDING_PLACED);
            }
        }
        // This runs outside the success check, so the renderer is refreshed even when placement
        // failed.
        this.screen.refreshRenderer();
    }
}
