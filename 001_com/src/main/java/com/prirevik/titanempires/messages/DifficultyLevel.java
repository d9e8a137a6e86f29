/*
 * Five ordered difficulty levels; getValues returns one shared array built once at class load.
 */
package com.prirevik.titanempires.messages;

public enum DifficultyLevel {
    ONE, TWO, THREE, FOUR, FIVE;

    private static DifficultyLevel[] cachedValues;

    public static DifficultyLevel[] getValues() {
        return cachedValues;
    }

    static {
        cachedValues = DifficultyLevel.values();
    }
}
