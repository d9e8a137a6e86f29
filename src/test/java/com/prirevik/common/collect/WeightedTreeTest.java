/*
 * Checks WeightedTree's lookup of an index within the total weight, removal by adding a negative
 * weight, and weighted random picks. A picked value can be null when the tree's total weight is
 * zero.
 */
package com.prirevik.common.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import com.prirevik.common.random.LoggingRandom;

/** Job M4: weighted picks from the tree, with weights added and taken away. */
public class WeightedTreeTest {

    @Test
    public void indexesFollowTheWeightsInOrder() {
        WeightedTree<String> tree = new WeightedTree<>();
        // Added out of order, yet getAt walks keys in sorted order, each covering two units of
        // weight: index 0 and 1 give a, index 3 gives b.
        for (String s : new String[] {"d", "b", "a", "c", "e"}) {
            tree.add(s, 2);
        }
        assertEquals(10, tree.totalWeight());
        StringBuilder seen = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            seen.append(tree.getAt(i));
        }
        assertEquals("aabbccddee", seen.toString());
    }

    @Test
    public void negativeWeightRemovesAndEmptyTreePicksNothing() {
        WeightedTree<String> tree = new WeightedTree<>();
        tree.add("a", 3);
        tree.add("b", 1);
        // Adding -3 to a weight of 3 removes a, leaving a total of 1 with b at index 0.
        tree.add("a", -3);
        assertEquals(1, tree.totalWeight());
        assertEquals("b", tree.getAt(0));
        tree.add("b", -1);
        // With total weight 0, pick returns null instead of drawing.
        assertNull(tree.pick(new LoggingRandom(1)));
    }

    @Test
    public void picksAreSpreadByWeight() {
        WeightedTree<String> tree = new WeightedTree<>();
        tree.add("common", 9);
        tree.add("rare", 1);
        LoggingRandom random = new LoggingRandom(42);
        Map<String, Integer> counts = new HashMap<>();
        for (int i = 0; i < 1000; i++) {
            counts.merge(tree.pick(random), 1, Integer::sum);
        }
        int rare = counts.getOrDefault("rare", 0);
        assertEquals(1000, counts.get("common") + rare);
        // rare has weight 1 of 10, so about 100 of 1000 picks; the fixed seed makes the count
        // repeat between runs, and 40 is the tolerance.
        assertEquals(100, rare, 40);
    }
}
