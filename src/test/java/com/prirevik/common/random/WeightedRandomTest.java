/*
 * Checks that WeightedRandom picks values in proportion to how often they occur in a list, and
 * that two LoggingRandoms with the same seed give the same draws.
 */
package com.prirevik.common.random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/** Job M6: a pick weighted by how often a value occurs; the same seed draws the same values. */
public class WeightedRandomTest {

    @Test
    public void occurrencesWeighThePick() {
        WeightedRandom random = new WeightedRandom(7);
        List<String> values = Arrays.asList("a", "a", "a", "b");
        int a = 0;
        for (int i = 0; i < 400; i++) {
            if ("a".equals(random.pick(values))) {
                a++;
            }
        }
        // a fills 3 of 4 slots, so about 300 of 400 picks with 40 allowed either way; an empty
        // list gives null.
        assertEquals(300, a, 40);
        assertNull(random.pick(Collections.<String>emptyList()));
    }

    @Test
    public void seededDrawsRepeat() {
        LoggingRandom first = new LoggingRandom(99);
        LoggingRandom second = new LoggingRandom(99);
        for (int i = 0; i < 20; i++) {
            assertEquals(first.nextInt(1000), second.nextInt(1000));
        }
    }
}
