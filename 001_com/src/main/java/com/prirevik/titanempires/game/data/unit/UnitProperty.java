/*
 * Lists the keys for per-unit-type properties such as targeting, speeds, range, projectile and
 * delays.
 */
package com.prirevik.titanempires.game.data.unit;

public enum UnitProperty {
    PREFERRED_TARGET,
    PREFERRED_BONUS,
    ATTACK_TYPE,
    ATTACK_LOC,
    SPLASH_RADIUS,
    HOUSING_COST,
    MOVE_SPEED,
    ATTACK_SPEED,
    ZONE_TYPE,
    TC_LEVEL,
    RANGE,
    PROJECTILE,
    ATTACK_DELAY,
    WALK_ANIM_SPEED
}
