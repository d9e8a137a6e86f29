/*
 * Lists treasure reward kinds, running from NONE through resources, speed-ups and heroes. values()
 * is cached once so the getters avoid building a fresh array per call.
 */
package com.prirevik.titanempires.messages;

public enum TreasureRewardType {
NONE,
GOLD,
STONE,
TITANITE,
DIAMONDS,
ITEM_SHARD,
ADDITIONAL_ARMY,
ADDITIONAL_WALLS,
ADDITIONAL_MOATS,
BOOST_BARRACKS,
SPEED_UP_BUILDING,
SPEED_UP_RESEARCH,
SPEED_UP_LEVEL_UP,
HERO_CAPTAIN,
HERO_DRUID,
HERO_OGRE,
HERO_SCARLET,
HERO_STITCHES,
HERO_ORC,
HERO_ENGINEER,
HERO_GOBLIN,
HERO_ROOK,
HERO_AURORA,
;

/**
 * This array is shared, so callers must not modify it.
 */
private static TreasureRewardType[] cachedValues = TreasureRewardType.values();

public static TreasureRewardType[] getCachedValues() {
	return cachedValues;
}

    public static TreasureRewardType[] cachedValues() {
        return getCachedValues();
    }
}
