/*
 * Package-private constants for upgrade tutorial actions, with NONE first.
 */
package com.prirevik.titanempires.game.tutorial2;

enum UpgradeTutorialAction {
    NONE,
    SELECT_BUILDING,
    OPEN_WINDOW,
    START_UPGRADE
}
