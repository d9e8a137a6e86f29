/*
 * Names the stat kinds a building row can carry, from range and ammo to experience and projectile
 * settings.
 */
package com.prirevik.titanempires.game.data.building;

public enum BuildingStatType {
    RANGE,
    MIN_RANGE,
    ATTACK_SPEED,
    DAMAGE_TYPE,
    ATTACK_TARGET,
    SPLASH_RADIUS,
    AMMO,
    BASE_EXP,
    EXP_PER_LEVEL,
    PROJECTILE,
    ATTACK_DELAY,
    AURA_RANGE,
    CLEAR_LINE,
    CLEAR_RANGE
}
