/*
 * Enumerates unit kinds in a fixed order, so an ordinal or an index into getCachedValues picks one
 * constant, e.g. 0 is NONE and 2 is UNIT_TANK. All accessors return that same cached array.
 */
package com.prirevik.titanempires.messages;

public enum UnitType {
	NONE,
	UNIT_GRUNT,
	UNIT_TANK,
	UNIT_SCOUT,
	UNIT_ARCHER,
	UNIT_HEALER,
	UNIT_RAIDER,
	UNIT_BOMBER,
	NUMBER_8,
	HERO_HEALTH_BOOST,
	HERO_DAMAGE_BOOST,
	HERO_INCREASED_MANA,
	UNIT_HAMMERSMITH,
	UNIT_DRAGON,
	UNIT_ACOLYTE,
	UNIT_ICE_DRAGON;
	
	private static UnitType[] VALUES = UnitType.values();
    public static UnitType[] getCachedValues() { return VALUES; }
	

    public static UnitType[] allValues() {
        return getCachedValues();
    }

    public static UnitType[] cachedValues() {
        return getCachedValues();
    }

    public static UnitType[] getValues() {
        return getCachedValues();
    }
}
