/*
 * Characters a TutorialStep can show; CAPTAIN is the default speaker.
 */
package com.prirevik.titanempires.game.tutorial;

public enum TutorialCharacter {
    
    CAPTAIN,
    ARCHER,
    DRUID,
    TINY,
    CRANK,
    ORC,
    GOBLIN,
    ENGINEER,
    SCARLET,
    STITCHES,
    AURORA,
    VILLAGER,
    ROOK
}
