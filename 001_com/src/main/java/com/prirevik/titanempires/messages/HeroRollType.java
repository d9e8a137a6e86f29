/*
 * Lists the hero roll kinds and keeps one shared copy of values(), which otherwise returns a new
 * array on every call; because each caller of getCachedValues gets that same array, none of them
 * may modify it.
 */
package com.prirevik.titanempires.messages;

public enum HeroRollType {
    DEFAULT,
    FREE_HERO_ROLL,
    PAID_HERO_ROLL,
    FREE_HERO_TYPE_ROLL_RARE,
    FREE_HERO_TYPE_ROLL_EPIC,
    FREE_HERO_TYPE_ROLL_LEGENDARY,
    PAID_HERO_TYPE_ROLL_EPIC,
    PAID_HERO_TYPE_ROLL_LEGENDARY;

    private static HeroRollType[] cachedValues = values();

    public static HeroRollType[] getCachedValues() {
        return cachedValues;
    }
}
