/*
 * Build-menu callback that reaches the city screen through its owning listener and starts placing
 * a new building of the chosen kind, with null as the second argument.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.BuildingType;
import com.prirevik.titanempires.ui.dialog.BuildingKindCallback;

class CityScreenCallback implements BuildingKindCallback {
    final OpenCityScreenListener listener;

    CityScreenCallback(final OpenCityScreenListener openCityScreenListener) {
        super();
        this.listener = openCityScreenListener;
    }

    @Override
    public void onBuildingKindSelected(final BuildingType buildingType) {
        this.listener.screen.startPlacingBuilding(buildingType, null);
    }
}
