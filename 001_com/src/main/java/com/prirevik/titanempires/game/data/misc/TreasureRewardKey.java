/*
 * Row keys of the treasure constants table. TreasureRewardStats decides for each key whether its
 * value is kept as an int, a float or a duration.
 */
package com.prirevik.titanempires.game.data.misc;

public enum TreasureRewardKey {
    MAX_GOLD,
    MAX_STONE,
    MAX_TITANITE,
    MAX_SHARDS,
    RAIDABLE_PERCENT,

    DIAMOND_COST_ONE,
    DIAMOND_COST_TEN,
    DIAMOND_COST_THREE,

    SPEED_UP_TIME,
    FREE_TREASURE_WAIT_TIME,

    ADDED_GOLD,
    ADDED_STONE,
    ADDED_TITANITE,

    CAPACITY_MULTIPLIER,

}
