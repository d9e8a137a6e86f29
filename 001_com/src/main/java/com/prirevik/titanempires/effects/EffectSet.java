/*
 * Holds two ordered arrays, one of Spray shapes and one of Puff particles, each created empty.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.utils.Array;

public final class EffectSet {
  public final Array<Spray> shapes;
  public final Array<Puff> particles;

  public EffectSet() {
    this.shapes = new Array<Spray>(true, 16);
    this.particles = new Array<Puff>(true, 16);
  }
}
