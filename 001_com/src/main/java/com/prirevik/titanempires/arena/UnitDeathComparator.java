/*
 * Gives a total order on unit deaths so compareOutcomes can sort the recorded and replayed lists
 * alike and compare them pairwise. Example: two deaths of the same type at x 2 and x 5 give dx of
 * -3, so the result is -1.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.messages.UnitDeath;

import java.util.Comparator;

class UnitDeathComparator implements Comparator {

    final ReplayScreen screen;

    UnitDeathComparator(ReplayScreen screen) {
        this.screen = screen;
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareUnitDeaths((UnitDeath) o1, (UnitDeath) o2);
    }

    /** Orders by unit type, then x, then y; returns -1, 0 or 1. */
    public int compareUnitDeaths(UnitDeath o1, UnitDeath o2) {
        // The raw ordinal difference is reduced to its sign below, so any type gap gives only -1
        // or 1.
        int typeDiff = o1.unit.type.ordinal() - o2.unit.type.ordinal();
        if (typeDiff != 0) {
            return typeDiff < 0 ? -1 : 1;
        }
        float dx = o1.position.x - o2.position.x;
        if (dx < 0.0f) {
            return -1;
        }
        if (dx > 0.0f) {
            return 1;
        }
        float dy = o1.position.y - o2.position.y;
        if (dy < 0.0f) {
            return -1;
        }
        // Equal type, x and y give 0, so those deaths may stay in any order after sorting.
        return dy > 0.0f ? 1 : 0;
    }

}
