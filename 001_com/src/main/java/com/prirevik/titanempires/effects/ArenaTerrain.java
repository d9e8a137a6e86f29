package com.prirevik.titanempires.effects;

/**
 * A description of the arena terrain in the level.
 */
public final class ArenaTerrain extends TerrainBase {
  /**
   * Shares the lazy, non-synchronized singleton pattern of PlainsTerrain, and holds only the base
   * 50 by 50 size with no content.
   */
  private static ArenaTerrain instance = null;

  public static ArenaTerrain getInstance() {
    if (instance == null)
      instance = new ArenaTerrain();
    return instance;
  }

  private ArenaTerrain() {
    super(50, 50);
  }
}
