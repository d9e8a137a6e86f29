/*
 * Lists resource kinds. Their declaration order is their wire value in ResourceUpdate, e.g. GOLD
 * is 1 and TRAINER is 23. All accessors return the one array cached when the class loads.
 */
package com.prirevik.titanempires.messages;

public enum ResourceType {
	DIAMONDS,
	GOLD,
	STONE,
	NUMBER_3,
	QUESTS,
	MANA,
	HOUSING_SPACE,
	ESSENCE,
	TITANITE,
	EXP,
	SUPERIOR_TREASURE,
	ITEM_SHARD,
	HERO_CAPTAIN,
	HERO_ORC,
	HERO_DRUID,
	HERO_OGRE,
	HERO_ENGINEER,
	HERO_GOBLIN,
	HERO_SCARLET,
	HERO_STITCHES,
	HERO_AURORA,
	NONE,
	HERO_ROOK,
	TRAINER;
	
	private static ResourceType[] VALUES = ResourceType.values();
    public static ResourceType[] getCachedValues() { return VALUES; }

    public static ResourceType[] allValues() {
        return getCachedValues();
    }

    public static ResourceType[] cachedValues() {
        return getCachedValues();
    }

    public static ResourceType[] getValues() {
        return getCachedValues();
    }
}
