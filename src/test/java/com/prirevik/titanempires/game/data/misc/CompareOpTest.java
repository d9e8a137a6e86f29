/*
 * Checks each CompareOp's compare(value, bound) with the player's value first and the
 * requirement's bound second, at the bound and one step to either side, so strict and inclusive
 * operators are told apart.
 */
package com.prirevik.titanempires.game.data.misc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The comparisons a quest or building requirement applies to the player's value. */
public class CompareOpTest {

    @Test
    public void requirementBelowMinimumIsRefused() {
        // Against a minimum of 5, 4 is refused while 5 and 6 pass.
        assertFalse(CompareOp.GREATER_OR_EQUAL.compare(4, 5));
        assertTrue(CompareOp.GREATER_OR_EQUAL.compare(5, 5));
        assertTrue(CompareOp.GREATER_OR_EQUAL.compare(6, 5));
    }

    @Test
    public void strictAndUpperBounds() {
        assertFalse(CompareOp.GREATER.compare(5, 5));
        assertTrue(CompareOp.GREATER.compare(6, 5));
        assertTrue(CompareOp.LESS.compare(4, 5));
        assertFalse(CompareOp.LESS.compare(5, 5));
        assertTrue(CompareOp.LESS_OR_EQUAL.compare(5, 5));
        assertFalse(CompareOp.LESS_OR_EQUAL.compare(6, 5));
    }

    @Test
    public void equalityAndZeroChecks() {
        assertTrue(CompareOp.EQUAL.compare(3, 3));
        assertFalse(CompareOp.EQUAL.compare(3, 4));
        assertTrue(CompareOp.NOT_EQUAL.compare(3, 4));
        // Here the first argument decides: 0 passes ZERO even against 99, and 1 fails it against
        // 0.
        assertTrue(CompareOp.ZERO.compare(0, 99));
        assertFalse(CompareOp.ZERO.compare(1, 0));
        assertTrue(CompareOp.NOT_ZERO.compare(1, 0));
    }
}
