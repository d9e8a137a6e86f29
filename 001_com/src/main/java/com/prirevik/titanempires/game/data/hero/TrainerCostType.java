/*
 * The single column type, COST, that TrainerCostStats.storeCell reads.
 */
package com.prirevik.titanempires.game.data.hero;

public enum TrainerCostType {
    COST,
}
