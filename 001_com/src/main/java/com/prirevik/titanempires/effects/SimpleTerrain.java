package com.prirevik.titanempires.effects;

import com.badlogic.gdx.math.Vector2;

public final class SimpleTerrain extends TerrainBase {
  private static SimpleTerrain instance = null;

  /**
   * Package-private with no getInstance, so the instance field is never assigned and each new call
   * builds a separate terrain.
   */
  SimpleTerrain() {
    super(50, 50);
    buildGround();
  }

  private void buildGround() {
    // Lay a single tiled ground sprite across the whole terrain.
    sprites.add(new SpriteFrame(-width / 2, -width / 2, width, height, 50, 50, new Vector2(1, -1), new Vector2(1f / 24, 1f / 8), 3f, 15.0f, 0.01f));
  }
}
