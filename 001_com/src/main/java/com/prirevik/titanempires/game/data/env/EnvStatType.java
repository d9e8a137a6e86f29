/*
 * Column names of the critter table that EnvEntityStats.storeCell switches on.
 */
package com.prirevik.titanempires.game.data.env;

public enum EnvStatType {
    DISPLAY,
    MOVE_SPEED,
    MIN_HEIGHT,
    MAX_HEIGHT
}
