/*
 * Orders WarPlayerInfo entries for BattleField.buildFromWar, which sorts participants with it and
 * uses each entry's resulting position as the building's queue index. compare casts both
 * arguments, so any other element type throws ClassCastException.
 */
package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.messages.WarPlayerInfo;

import java.util.Comparator;

final class BuildingComparator implements Comparator {
    @Override
    public int compare(Object o1, Object o2) {
        return this.compareBuildings((WarPlayerInfo) o1, (WarPlayerInfo) o2);
    }

    // Orders by conquest value, then hex height, then level, then id, larger values first
    public int compareBuildings(WarPlayerInfo a, WarPlayerInfo b) {
        // Starts at -1 (a before b) and changes only when a is not greater at a tie-break level;
        // for example, conquest 5 against 3 keeps -1, 3 against 5 gives 1, and entries equal on
        // all four keys give 0.
        int result = -1;
        if (a.data.baseConquest <= b.data.baseConquest) {
            if (a.data.baseConquest < b.data.baseConquest) {
                result = 1;
            } else {
                if (a.data.hexHeight <= b.data.hexHeight) {
                    if (a.data.hexHeight < b.data.hexHeight) {
                        result = 1;
                    } else {
                        if (a.matchSummary.level.ordinal() <= b.matchSummary.level.ordinal()) {
                            if (a.matchSummary.level.ordinal() < b.matchSummary.level.ordinal()) {
                                result = 1;
                            } else {
                                // finally sort by id
                                if (a.matchSummary.user.userID <= b.matchSummary.user.userID) {
                                    result = a.matchSummary.user.userID < b.matchSummary.user.userID ? 1 : 0;
                                }
                            }
                        }
                    }
                }
            }
        }
        return result;
    }
}
