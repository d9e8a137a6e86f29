/*
 * Hint values the first titan tutorial switches on for flags, steps and prompts.
 */
package com.prirevik.titanempires.game.tutorial.titan;

enum TitanTutorialStageOneHint {
    
    NONE,
    OPEN_TITAN_SCREEN,
    SELECT_TITANS_TAB,
    SELECT_TITAN,
    LEVEL_UP;
        
}
