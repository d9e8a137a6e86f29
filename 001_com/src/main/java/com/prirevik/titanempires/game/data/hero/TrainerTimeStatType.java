/*
 * Column types for trainer rows: cost, time, arena exp given.
 */
package com.prirevik.titanempires.game.data.hero;

public enum TrainerTimeStatType {
    Cost,
    Time,
    ArenaExpGiven,
}
