package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.BuildingType;

/** Handles selection of one of the building buttons. */
public interface BuildingSelectionHandler {

    /** Handles selection of a building type from the UI. */
    public void onSelect(BuildingType buildingType);
}
