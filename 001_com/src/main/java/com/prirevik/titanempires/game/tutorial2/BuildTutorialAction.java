/*
 * Package-private constants for building tutorial actions, with NONE first.
 */
package com.prirevik.titanempires.game.tutorial2;

enum BuildTutorialAction {
    NONE,
    OPEN_CREATE,
    SELECT_CREATE_TAB,
    SELECT_CREATE_BUILDING,
    PRESS_GREEN_CHECK,
    SELECT_BUILDING,
    SPEEDUP,
    BUILDER_UPSELL_BUY,
    BUILDER_UPSELL_SPEEDUP
}
