/*
 * Forwards a building kind chosen in a dialog to the city screen, which starts placing a building
 * of that type with null as the second argument.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.ui.dialog.BuildingKindCallback;

class BuildingTypeHandler implements BuildingKindCallback {

    final CityScreen screen;

    BuildingTypeHandler(CityScreen cityScreen) {
        this.screen = cityScreen;
    }

    @Override
    public void onBuildingKindSelected(BuildingType buildingType) {
        this.screen.startPlacingBuilding(buildingType, null);
    }
}
