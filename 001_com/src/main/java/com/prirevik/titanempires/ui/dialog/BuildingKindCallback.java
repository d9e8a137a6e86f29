/*
 * Callback interface that receives the building type a user picks.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.messages.BuildingType;

public interface BuildingKindCallback {

    public void onBuildingKindSelected(BuildingType selectedType);
}
