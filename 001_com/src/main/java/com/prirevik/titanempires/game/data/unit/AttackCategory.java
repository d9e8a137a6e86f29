/*
 * Five attack kinds, from NONE through MELEE, RANGED, SPLASH and HEAL.
 */
package com.prirevik.titanempires.game.data.unit;

public enum AttackCategory {
    NONE, MELEE, RANGED, SPLASH, HEAL
}
