/*
 * Groups building entries under one building type; the constructor starts with the default type
 * and an empty, mutable entry list that callers append to.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.messages.BuildingType;

import java.util.ArrayList;
import java.util.List;

class BuildingGroup {
    
    final KeepBoostWindow window;
    
    BuildingGroup(KeepBoostWindow keepBoostWindow) {
        this.window = keepBoostWindow;
        this.buildingType = BuildingType.DEFAULT;
        this.entries = new ArrayList<>();
    }
    
    public BuildingType buildingType;
    public List<BuildingEntry> entries;
}
