/*
 * Sole column key used when reading rows of the army MMR table.
 */
package com.prirevik.titanempires.game.data.misc;

public enum ArmyMmrField {
    MMR_FLOOR
}
