/*
 * Lists 24 building kinds, DEFAULT through TITAN_TAVERN with ordinals 0 to 23, and exposes one
 * values array built once at class load.
 */
package com.prirevik.titanempires.messages;

public enum BuildingType {
    DEFAULT,
    WATER,
    WALL,
    TOWN_CENTER,
    GOLD_MINE,
    GOLD_STORAGE,
    STONE_QUARRY,
    STONE_STORAGE,
    ESSENCE_MILL,
    ESSENCE_STORAGE,
    BARRACKS,
    WARCAMP,
    RESEARCH,
    CANNON,
    ARCHER_TOWER,
    CATAPULT,
    FIREBALL_TOWER,
    LIGHTNING_TOWER,
    WATER2,
    EMPIRE_CASTLE,
    SKYWARD,
    DWARVEN_TOWER,
    MARKSMAN_TOWER,
    TITAN_TAVERN;
    
    /**
     * getValues, cachedValues and getCachedValues all return this same array, so writing into it
     * changes what every later caller sees.
     */
    private static BuildingType[] cachedValues;
    
    static {
        BuildingType.cachedValues = BuildingType.values();
    }
    
    public static BuildingType[] getValues() {
        return BuildingType.cachedValues;
    }

    public static BuildingType[] cachedValues() {
        return getValues();
    }

    public static BuildingType[] getCachedValues() {
        return getValues();
    }
}
