/*
 * Keys for the parameter maps passed with tutorial events to acts.
 */
package com.prirevik.titanempires.game.tutorial;

public enum TutorialContextKey {
    SCREEN,
    TYPE,
    ITEM,
    ENTITY,
    WINDOW,
    BUILDING,
    EVENT,
    HERO,
    TIER,
    OLD_VALUE,
    NEW_VALUE,
    DEPLOYED_COUNTS,
    WIN,
    ;
}
