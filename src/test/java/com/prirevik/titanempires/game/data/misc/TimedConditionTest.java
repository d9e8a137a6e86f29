/*
 * Builds CurrentTime conditions from formula strings and passes null for every other argument. It
 * then checks the millisecond bound each formula evaluates to, and whether the present time
 * satisfies the comparison.
 */
package com.prirevik.titanempires.game.data.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** A quest condition whose time bound is a formula from the data table, evaluated with its letters bound. */
public class TimedConditionTest {

    @Test
    public void unitLettersStandForTheirLengthInMilliseconds() {
        CurrentTime condition = new CurrentTime(CompareOp.GREATER_OR_EQUAL, "2*H+30*M+S", null, null);
        // Two hours, thirty minutes and one second: 7,200,000 + 1,800,000 + 1,000 = 9,001,000 ms.
        assertEquals(2 * 3600000L + 30 * 60000L + 1000L, condition.getSecondaryValue(null, 0));
    }

    @Test
    public void currentTimeIsComparedWithTheFormulaOfNow() {
        // Reading T as now, now is at least an hour ago, so this holds; an hour ahead has not come
        // yet, so the next fails.
        assertTrue(new CurrentTime(CompareOp.GREATER_OR_EQUAL, "T-H", null, null).isSatisfied(null, 0));
        assertFalse(new CurrentTime(CompareOp.GREATER_OR_EQUAL, "T+H", null, null).isSatisfied(null, 0));
    }

    @Test
    public void anEmptyTimeBoundCountsAsZero() {
        // An empty formula gives 0 instead of failing.
        assertEquals(0L, new CurrentTime(CompareOp.GREATER_OR_EQUAL, "", null, null).getSecondaryValue(null, 0));
    }
}
