/*
 * Enumerates the craft sub-steps that CraftTitanTutorial switches on to choose prompts and
 * dialogue.
 */
package com.prirevik.titanempires.game.tutorial.craft;

enum CraftStep {
    NONE,
    SELECT_CRAFT_TAB,
    SELECT_TYPE,
    SELECT_RARITY,
    CRAFT
}
