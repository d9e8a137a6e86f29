/*
 * Column types for titan stats: cost, health, damage, titan level.
 */
package com.prirevik.titanempires.game.data.hero;

public enum TitanStatType {
    Cost,
    Health,
    Damage,
    TitanLevel
}
