/*
 * Sub-steps of the titan craft walkthrough; NONE yields no step or highlight.
 */
package com.prirevik.titanempires.game.tutorial.craft;

enum CraftStage {
    NONE,
    SELECT_CRAFT_TAB,
    SELECT_TYPE,
    SELECT_RARITY,
    CRAFT;
}
