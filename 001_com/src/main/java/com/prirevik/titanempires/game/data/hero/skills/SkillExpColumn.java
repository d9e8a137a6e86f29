/*
 * Two column keys, cost and time, of the skill experience table.
 */
package com.prirevik.titanempires.game.data.hero.skills;

enum SkillExpColumn {
    Cost,
    Time;
}
