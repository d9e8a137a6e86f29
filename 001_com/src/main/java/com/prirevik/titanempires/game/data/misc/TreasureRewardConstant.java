/*
 * Single column name of the treasure constants table, holding each row's value.
 */
package com.prirevik.titanempires.game.data.misc;

public enum TreasureRewardConstant {
    VALUE,
}
