/*
 * Modes a DamageFlags can carry; NORMAL is its default.
 */
package com.prirevik.titanempires.game.targeting;

public enum AttackMode
{
    NORMAL, AURORA
}
