package com.prirevik.titanempires.game.logic;

/**
 * Selects the path prefix of a share URL.
 */
public enum ShareType {
    /**
     * Each constant maps to its own prefix in ShareUrlBuilder.
     */
    DIRECT,
    EMAIL,
    SMS,
    GOOGLE_PLUS
}
