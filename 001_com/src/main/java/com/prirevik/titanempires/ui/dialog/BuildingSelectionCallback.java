package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.data.building.BuildingGroup;

/**
 * Reports the group chosen by a category tab.
 */
interface BuildingSelectionCallback {
    /**
     * Called when the tab for the {@code selectedType} building group is selected.
     */
    public void onBuildingSelected(BuildingGroup selectedType);
}
