/*
 * Lists unit kinds and builds one values() array at class load. getCachedValues, cachedValues,
 * getAll and getValues all return that same array, so writing into it affects every caller.
 */
package com.prirevik.titanempires.messages;

public enum UnitKind {
  DEFAULT, GRUNT, SCOUT, TANK, ARCHER, HEALER, RAIDER, BOMBER, CAPTAIN, ORC, DRUID, OGRE, ENGINEER, GOBLIN, VILLAGER, BUILDER, SCARLET, STITCHES, STITCHES_ILLUSION, HAMMERSMITH, DRAGON, AURORA, ACOLYTE, ROOK, ICE_DRAGON;

  public static UnitKind[] getCachedValues() {
    return cachedValues;
  }
  

  private static UnitKind[] cachedValues = UnitKind.values();

    public static UnitKind[] cachedValues() {
        return getCachedValues();
    }

    public static UnitKind[] getAll() {
        return getCachedValues();
    }

    public static UnitKind[] getValues() {
        return getCachedValues();
    }
}
