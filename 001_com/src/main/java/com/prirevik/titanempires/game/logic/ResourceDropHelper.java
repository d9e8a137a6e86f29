/*
 * At class load, builds the shard drop stats loader and a table that maps each DifficultyLevel
 * from ONE to FIVE to a weighted tree of drop counts. Higher levels shift the range up: ONE spans
 * 0 to 1, TWO 0 to 3, THREE 1 to 4, FOUR 2 to 4 and FIVE 3 to 4.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.common.collect.WeightedTree;
import com.prirevik.titanempires.messages.DifficultyLevel;

import java.util.EnumMap;
import java.util.Map;

/**
 * Weighted drop-count tables for each DifficultyLevel tier; every count within a tier is equally likely.
 */
public abstract class ResourceDropHelper {
    
    public static final ResourceDropHelper$ResourceDropStats dropStats;
    /**
     * EnumMap keyed by difficulty; a level given no tree here has no entry, so looking it up
     * returns null.
     */
    private static final Map<DifficultyLevel, WeightedTree<Integer>> dropCountWeights;
    
    static {
        dropStats = new ResourceDropHelper$ResourceDropStats();
        dropCountWeights = new EnumMap(DifficultyLevel.class);
        final WeightedTree<Integer> expsFLevel = new WeightedTree<Integer>();
        expsFLevel.add(0, 1);
        expsFLevel.add(1, 1);
        ResourceDropHelper.dropCountWeights.put(DifficultyLevel.ONE, expsFLevel);
        final WeightedTree<Integer> expsELevel = new WeightedTree<Integer>();
        expsELevel.add(0, 1);
        expsELevel.add(1, 1);
        expsELevel.add(2, 1);
        expsELevel.add(3, 1);
        ResourceDropHelper.dropCountWeights.put(DifficultyLevel.TWO, expsELevel);
        final WeightedTree<Integer> expsDLevel = new WeightedTree<Integer>();
        expsDLevel.add(1, 1);
        expsDLevel.add(2, 1);
        expsDLevel.add(3, 1);
        expsDLevel.add(4, 1);
        ResourceDropHelper.dropCountWeights.put(DifficultyLevel.THREE, expsDLevel);
        final WeightedTree<Integer> expsCLevel = new WeightedTree<Integer>();
        expsCLevel.add(2, 1);
        expsCLevel.add(3, 1);
        expsCLevel.add(4, 1);
        // Three counts of weight 1 each, so 2, 3 and 4 each come up with probability 1/3.
        ResourceDropHelper.dropCountWeights.put(DifficultyLevel.FOUR, expsCLevel);
        final WeightedTree<Integer> expsBLevel = new WeightedTree<Integer>();
        expsBLevel.add(3, 1);
        expsBLevel.add(4, 1);
        // FIVE has only two counts, so 3 and 4 each have probability 1/2, and fewer than 3 drops
        // never occur at this level.
        ResourceDropHelper.dropCountWeights.put(DifficultyLevel.FIVE, expsBLevel);
    }
}
