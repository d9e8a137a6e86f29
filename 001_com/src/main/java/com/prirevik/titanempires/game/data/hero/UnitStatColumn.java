/*
 * Column types for unit stat rows, from preferred target and attack settings through HP and
 * availability.
 */
package com.prirevik.titanempires.game.data.hero;

public enum UnitStatColumn {
    PREFERRED_TARGET,
    ATTACK_TYPE,
    ATTACK_LOC,
    SPLASH_RADIUS,
    MOVE_SPEED,
    ATTACK_SPEED,
    RANGE,
    PROJECTILE,
    DISPLAY,
    ATTACK_DELAY,
    WALK_ANIM_SPEED,
    DAMAGE,
    HP,
    AVAILABLE
}
