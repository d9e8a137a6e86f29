package com.prirevik.titanempires.messages;

public enum LeagueTier {
    COPPER, BRONZE, SILVER, GOLD, PLATINUM, DIAMOND, TOP_DIAMOND;

    /**
     * Shared single copy of values(); callers must not write into the returned array, since every
     * later getTiers() call would see the change.
     */
    private static LeagueTier[] tiers = LeagueTier.values();

    /**
     * Gets the cached league tiers array which is equivalent to the values returned by
     * {@link LeagueTier#values()}, but doesn't allocate new memory each time calling it.
     */
    public static LeagueTier[] getTiers() {
        return tiers;
    }
}
