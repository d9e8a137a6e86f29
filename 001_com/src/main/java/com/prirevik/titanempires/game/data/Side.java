package com.prirevik.titanempires.game.data;

/**
 * Used to indicate a direction in a {@link MapVariant}
 */
public enum Side {
    /**
     * NONE marks an edge of the map sequence that has no neighbouring map, as on the first and
     * last variants.
     */
    RIGHT, LEFT, NONE
}
