/*
 * Lists the obstacle kinds that messages send as an ordinal, so a constant's position in this list
 * is its wire value.
 */
package com.prirevik.titanempires.messages;

public enum ObstacleType {

    ROCK_1X1,

    ROCK_2X2,

    TREE_1X1,

    ROCK_2X2_2,

    SKULL_1X1,

    SHRUB_1X1,

    TREE_3X3,

    PARCHMENT_BUNDLE,

    ROCK_2X2_3,

    SKULL_AND_SWORD,

    SPEARS_AND_SHIELD,

    MOUND_2X2,

    TOMBSTONE,

    MOUND_3X3,

    TREE_3X3_2,

    TREE_3X3_3,

    CART,

    TREE_1X1_A,

    TREE_1X1_B,

    MOUND_3X3_A,

    TREE_3X3_2_A,

    TREE_3X3_3_A,

    FLOWERS;

    /**
     * Filled once by values(); getValues and both aliases return this one shared array.
     */
    private static ObstacleType[] cachedValues = values();

    public static ObstacleType[] getValues() {
        return cachedValues;
    }

    public static ObstacleType[] getCachedValues() {
        return getValues();
    }

    public static ObstacleType[] cachedValues() {
        return getValues();
    }
}
