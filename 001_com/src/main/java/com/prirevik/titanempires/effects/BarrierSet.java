package com.prirevik.titanempires.effects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

/**
 * A set of concrete geometry.
 */
public final class BarrierSet {
  /**
   * Internal segments of the BarrierSet.
   */
  public final Array<Segment> segments;

  /**
   * Internal blocking volumes.
   */
  public final Array<Rectangle> blockers;

  /**
   * The origin of the BarrierSet.
   */
  public final Vector2 origin;

  /**
   * Given as 3 by both terrains here.
   */
  public final float spacing;

  public final float threshold;

  /**
   * Given as 10 by both terrains here.
   */
  public final float radius;

  /**
   * Builds a BarrierSet with the specified origin.
   */
  public BarrierSet(Vector2 origin, float spacing, float radius, float threshold) {
    // Ordered arrays, so segments and blockers keep the order they were added in.
    segments = new Array<Segment>(true, 16);
    blockers = new Array<Rectangle>(true, 16);

    // A copy, so later changes to the caller's vector do not move this set.
    this.origin = new Vector2(origin);
    this.spacing = spacing;
    this.radius = radius;
    this.threshold = threshold;
  }
}
