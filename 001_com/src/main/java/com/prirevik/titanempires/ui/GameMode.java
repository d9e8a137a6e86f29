package com.prirevik.titanempires.ui;

/**
 * Whether a battle is entered as single player or multiplayer.
 */
public enum GameMode {

    /**
     * Enum order defines ordinal values, so new constants belong at the end if ordinals are stored
     * anywhere.
     */
    SINGLEPLAYER, MULTIPLAYER;
}
