/*
 * Column names of the treasure weight table: a single base weight and a comma-separated list of
 * level weights.
 */
package com.prirevik.titanempires.game.data.misc;

public enum TreasureRewardWeightField {
    BASE_WEIGHT,
    LEVEL_WEIGHTS,
}
