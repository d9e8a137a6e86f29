/*
 * Compares PriorityKey pairs built from a flag and an int weight. A true flag sorts first whatever
 * the weights; with equal flags the smaller weight sorts first, and equal keys compare as 0.
 */
package com.prirevik.titanempires.game.logic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Order of the shard drop weights: preferred drops first, then by ascending weight. */
public class PriorityKeyTest {

    @Test
    public void preferredDropComesBeforeAnyOther() {
        assertTrue(new PriorityKey(true, 9).compareTo(new PriorityKey(false, 1)) < 0);
        assertTrue(new PriorityKey(false, 1).compareTo(new PriorityKey(true, 9)) > 0);
    }

    @Test
    public void sameFlagOrdersByWeight() {
        assertTrue(new PriorityKey(false, 2).compareTo(new PriorityKey(false, 5)) < 0);
        assertTrue(new PriorityKey(true, 5).compareTo(new PriorityKey(true, 2)) > 0);
        assertEquals(0, new PriorityKey(true, 3).compareTo(new PriorityKey(true, 3)));
    }
}
