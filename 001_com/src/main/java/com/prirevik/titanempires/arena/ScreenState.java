/*
 * Four screen states, listed from booting through single player attacking.
 */
package com.prirevik.titanempires.arena;

public enum ScreenState {
    BOOTING,
    CITY_SCREEN,
    SINGLE_PLAYER_LOAD,
    SINGLE_PLAYER_ATTACKING
}
