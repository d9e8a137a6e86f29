package com.prirevik.titanempires.messages;

public enum Level3 {
    ONE, TWO, THREE, FOUR, FIVE;

    /**
     * Filled once so callers avoid copying values() on every lookup.
     */
    private static Level3[] cachedValues;

    /**
     * Returns the shared array itself, so callers must not modify it.
     */
    public static Level3[] getValues() {
        return cachedValues;
    }

    static {
        cachedValues = Level3.values();
    }
}
