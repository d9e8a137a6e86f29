/*
 * Sorts BuildingGroup entries. Groups of the same type come highest level first, and groups of
 * different types follow their order in BuildingStats.buildingTypes.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.game.data.building.BuildingStats;

import java.util.Comparator;

final class BuildingComparator implements Comparator {

    @Override
    public int compare(Object o1, Object o2) {
        // The raw Comparator casts both arguments, so it can only sort collections holding
        // BuildingGroup objects.
        return this.compareBuildings((BuildingGroup) o1, (BuildingGroup) o2);
    }

    public int compareBuildings(BuildingGroup o1, BuildingGroup o2) {
        if (o1.getType() == o2.getType())
            return o2.getLevel() - o1.getLevel();
        if (BuildingStats.buildingTypes.contains(o1.getType()) && BuildingStats.buildingTypes.contains(o2.getType())) {
            // Both types are listed, so their index difference decides the order.
            return BuildingStats.buildingTypes.indexOf(o1.getType()) - BuildingStats.buildingTypes.indexOf(o2.getType());
        }
        // A type listed in buildingTypes sorts after an unlisted one; two unlisted types compare
        // equal.
        if (BuildingStats.buildingTypes.contains(o1.getType()))
            return 1;
        if (BuildingStats.buildingTypes.contains(o2.getType()))
            return -1;
        return 0;
    }

}
