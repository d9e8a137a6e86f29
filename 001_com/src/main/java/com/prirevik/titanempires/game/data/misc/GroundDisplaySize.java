/*
 * Ground footprint sizes, square, from one by one to five by five.
 */
package com.prirevik.titanempires.game.data.misc;

public enum GroundDisplaySize {
    GROUND_DISPLAY_1X1, GROUND_DISPLAY_2X2, GROUND_DISPLAY_3X3, GROUND_DISPLAY_4X4, GROUND_DISPLAY_5X5,
}
