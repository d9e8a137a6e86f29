package com.prirevik.titanempires.game.logic;

/**
 * Kinds of battle.
 */
public enum GameMode {
    /**
     * Values in declaration order.
     */
    RAID,
    WAR,
    SINGLE_PLAYER
}
