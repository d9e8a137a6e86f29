/*
 * Keep bundle choices; CONTROL offers none, the others share one cap.
 */
package com.prirevik.titanempires.game.logic;

enum KeepBundle {
    
    CONTROL,
    SEVENTY_DOLLAR,
    EIGHTY_FIVE_DOLLAR,
    HUNDRED_DOLLAR;

}
