/*
 * Column keys for obstacle stats; ObstacleStats.storeCell handles each one in its switch.
 */
package com.prirevik.titanempires.game.data.obstacles;

enum ObstacleStatKey {
    SIZE,
    REMOVAL_TIME,
    REMOVAL_COST,
    COST_TYPE,
    RESPAWN_WEIGHT,
    DISPLAY,
    EXP,
    PLAINS_SPAWN,
    SHADOW;

}
