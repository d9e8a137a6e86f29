package com.prirevik.titanempires.arena;

/**
 * Chooses which background image a HeroCardBase draws and whether it is greyed.
 */
enum CardLayout {
    /**
     * Split card background
     */
    SPLIT,
    /**
     * Full card background
     */
    FULL,
    /**
     * Full card background, desaturated
     */
    FULL_DESATURATED,
    /**
     * Split card background, desaturated
     */
    SPLIT_DESATURATED
}
