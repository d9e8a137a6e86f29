package com.prirevik.titanempires.game.logic;

import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.messages.UnitKind;

import java.util.Comparator;

/**
 * Raw Comparator; compare casts both arguments to UnitKind and throws ClassCastException for
 * anything else.
 */
final class UnitTypeComparator implements Comparator {
    @Override
    public int compare(Object arg0, Object arg1) {
        return this.compareByLevel((UnitKind)arg0, (UnitKind)arg1);
    }

    /** Sorts units based on their training level at level 1 */
    public int compareByLevel(UnitKind left, UnitKind right) {
        // Subtraction assumes the training levels are small enough not to overflow int.
        return UnitStats.getTcLevel(left, 1) - UnitStats.getTcLevel(right, 1);
    }
}
