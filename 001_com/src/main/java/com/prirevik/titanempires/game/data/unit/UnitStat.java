/*
 * Package-private keys for the per-level unit stats; VillagerStats passes a subset of them to
 * BaseUnitStats.
 */
package com.prirevik.titanempires.game.data.unit;

enum UnitStat {
    DAMAGE,
    HP,
    RESEARCH_COST,
    TC_LEVEL,
    RESEARCH_TIME,
    TRAINING_COST,
    DISPLAY,
    HEAL,
}
