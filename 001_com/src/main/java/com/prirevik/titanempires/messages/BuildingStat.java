package com.prirevik.titanempires.messages;

/**
 * Sent as its ordinal, so the order of the constants is part of the protocol.
 */
public enum BuildingStat {
    BOOST_COST, CAPACITY, COST, DAMAGE, DISPLAY, DISPLAY_WAR, FORTIFY_LENGTH, HP, PRODUCTION, SEARCH_COST, TC_LEVEL, TIME, TITAN_MAX_LEVEL, TITAN_SLOTS, TITAN_UNLOCKED, TRAINING_BONUS;

    private static final BuildingStat[] cachedValues = values();

    public static BuildingStat[] getValues() {
        return cachedValues;
    }
}
