package com.prirevik.titanempires.messages;

public enum UnitType2 {
  DEFAULT, GRUNT, SCOUT, TANK, ARCHER, HEALER, RAIDER, BOMBER, CAPTAIN, ORC, DRUID, OGRE, ENGINEER, GOBLIN, VILLAGER, BUILDER, SCARLET, STITCHES, STITCHES_ILLUSION, HAMMERSMITH, DRAGON, AURORA, ACOLYTE, ROOK, ICE_DRAGON;

  /**
   * values() returns a fresh array on every call; this returns one shared array, so callers must
   * not modify it.
   */
  public static UnitType2[] getCachedValues() {
    return cachedValues;
  }
  

  private static UnitType2[] cachedValues = UnitType2.values();

    public static UnitType2[] cachedValues() {
        return getCachedValues();
    }

    public static UnitType2[] getAll() {
        return getCachedValues();
    }

    public static UnitType2[] getValues() {
        return getCachedValues();
    }
}
