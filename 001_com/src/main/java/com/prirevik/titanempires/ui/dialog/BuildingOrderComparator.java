/*
 * Orders building entries by where their building types appear in the window's shared
 * buildingOrder list, so a type listed earlier sorts first.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.messages.BuildingType;

import java.util.Comparator;

class BuildingOrderComparator implements Comparator<BuildingEntry> {
    
    final KeepBoostWindow window;
    
    BuildingOrderComparator(KeepBoostWindow keepBoostWindow) {
        this.window = keepBoostWindow;
    }
    
    @Override
    public int compare(BuildingEntry buildingEntry, BuildingEntry buildingEntry2) {
        return compareEntries(buildingEntry, buildingEntry2);
    }

    /**
     * Types absent from the list sort after listed ones, and two absent types compare as equal.
     * Example: TITAN_TAVERN at index 0 against RESEARCH at index 1 gives -1, placing the tavern
     * first.
     */
    public int compareEntries(BuildingEntry buildingEntry1, BuildingEntry buildingEntry2) {
        // Every branch below overwrites this starting value.
        int result = 1;

        BuildingType pos2 = buildingEntry2.building.getBuildingType();
        BuildingType pos1 = buildingEntry1.building.getBuildingType();

        if (KeepBoostWindow.buildingOrder.contains(pos2) && KeepBoostWindow.buildingOrder.contains(pos1))
            if (KeepBoostWindow.buildingOrder.indexOf(pos2) < KeepBoostWindow.buildingOrder.indexOf(pos1)) {
                result = 1;
            }
            else if (KeepBoostWindow.buildingOrder.indexOf(pos2) > KeepBoostWindow.buildingOrder.indexOf(pos1)) {
                result = -1;
            }
            else {
                result = 0;
            }
        else {
            // Only one of the two types is listed here; if it is the second entry's, the first
            // entry goes after it.
            if (KeepBoostWindow.buildingOrder.contains( pos2)) {
                result = 1;
            } else {
                result = KeepBoostWindow.buildingOrder.contains(pos1) ? -1 : 0;
            }
        }
        return result;
    }
}
