/*
 * Comparison operators for quest conditions. Each constant picks a mode and an optional negation,
 * and compare evaluates the raw test before flipping it when negated is set.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.titanempires.util.ServerTime;

enum CompareOp {
    ZERO(false, 0),
    NOT_ZERO(true, 0),
    EQUAL(true, true, true),
    NOT_EQUAL(false, true, true),
    GREATER(false, false, true),
    GREATER_OR_EQUAL(true, true, false),
    LESS_OR_EQUAL(true, false, true),
    LESS(false, true, false),
    SAME_DAY(false, 1),
    NOT_SAME_DAY(true, 1),
    OR, AND;

    private boolean negated;
    /**
     * The mode selects the test: 2 is an ordered comparison using allowsLess/allowsGreater, 0
     * checks for zero and ignores reqValue, and 1 checks for the same server day.
     */
    private int mode = -1;
    private boolean allowsLess, allowsGreater;

    private CompareOp() {
        // Do nothing
    }

    private CompareOp(boolean negated, boolean allowsLess, boolean allowsGreater) {
        this.negated = negated;
        this.allowsLess = allowsLess;
        this.allowsGreater = allowsGreater;
        mode = 2;
    }

    private CompareOp(boolean negated, int mode) {
        this.negated = negated;
        this.mode = mode;
    }

    /**
     * Example for GREATER_OR_EQUAL (negated, allowsLess only): with 5 vs 3, the raw test 5 < 3 is
     * false, and negation turns it into true. EQUAL works by negating "less or greater".
     */
    public boolean compare(long playerValue, long reqValue) {
        boolean unnegated;
        if (mode == 2) {
            unnegated = (allowsGreater && (playerValue > reqValue))
                    || (allowsLess && (playerValue < reqValue));
        } else if (mode == 0) {
            unnegated = playerValue == 0;
        } else {
            unnegated = ServerTime.isSameDay(playerValue, reqValue);
        }
        return negated ? !unnegated : unnegated;
    }
}
