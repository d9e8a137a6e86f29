/*
 * Four edge modes, normal, both, up-left and up-right, with no attached data.
 */
package com.prirevik.titanempires.game.entity;

public enum EdgeMode {
    NORMAL,
    BOTH,
    UP_LEFT,
    UP_RIGHT;
}
