/*
 * Eight tier constants, with WOOD first and BLUE last in ordinal order.
 */
package com.prirevik.titanempires.game.logic;

public enum Tier {
    WOOD, STONE, BRONZE, SILVER, GOLD, RED, GREEN, BLUE;

}
