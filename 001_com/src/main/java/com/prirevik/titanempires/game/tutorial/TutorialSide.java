/*
 * Placement choices for a step; TutorialManager.isStepOnSide compares against them.
 */
package com.prirevik.titanempires.game.tutorial;

public enum TutorialSide {
    LEFT,
    RIGHT,
    LEFT_NARROW
}
