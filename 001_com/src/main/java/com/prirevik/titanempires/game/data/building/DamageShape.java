/*
 * Shapes an attack's damage can take, read by name from the defense stats table.
 */
package com.prirevik.titanempires.game.data.building;

public enum DamageShape {

    SINGLE,
    SPLASH,
    LINE;

}
