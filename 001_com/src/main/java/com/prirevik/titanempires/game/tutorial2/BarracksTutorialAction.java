/*
 * Package-private constants for barracks tutorial actions, with NONE first.
 */
package com.prirevik.titanempires.game.tutorial2;

enum BarracksTutorialAction {
    NONE,
    SELECT_BARACKS,
    OPEN_WINDOW,
    QUEUE_UNITS,
    CLOSE_DIALOG
}
