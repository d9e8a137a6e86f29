package com.prirevik.titanempires.game.tutorial.items;

/**
 * Sub-steps of the titan convert flow at progress 7. They are listed in the order the player goes
 * through them, with NONE meaning no prompt.
 */
enum ConvertStage {

    /** No convert step to show */
    NONE,

    /** Select the titans tab on the hero screen */
    SELECT_TITANS_TAB,

    /** Select the captain in the hero list */
    SELECT_RIGHT_TITAN,

    /** Press the convert button on the hero screen */
    OPEN_CONVERT_DIALOG,

    /** Confirm on the convert popup */
    PRESS_CONVERT,

}
