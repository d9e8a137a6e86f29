/*
 * Single column name of the treasure max-reward table, which holds a list of max values.
 */
package com.prirevik.titanempires.game.data.misc;

public enum TreasureMaxRewardField {
    MAX_VALUE,
}
