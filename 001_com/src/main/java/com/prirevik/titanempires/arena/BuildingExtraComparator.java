/*
 * Orders building extras by ascending id, taken as the sign of the id difference, so
 * compareOutcomes can pair recorded and replayed extras by list index.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.CombatBuildingExtra;

import java.util.Comparator;

class BuildingExtraComparator implements Comparator {

    final ReplayScreen screen;

    BuildingExtraComparator(ReplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareBuildingExtras((CombatBuildingExtra) o1, (CombatBuildingExtra) o2);
    }

    public int compareBuildingExtras(CombatBuildingExtra o1, CombatBuildingExtra o2) {
        return (int) ((o1.id - o2.id));
    }

}
