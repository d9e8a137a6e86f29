/*
 * Column keys of the dynamic skill table: mana cost and four stat formulas.
 */
package com.prirevik.titanempires.game.data.hero.skills;

enum SkillStatType {
    MANA_COST,
    STAT_X,
    STAT_Y,
    STAT_Z,
    STAT_W;
}
