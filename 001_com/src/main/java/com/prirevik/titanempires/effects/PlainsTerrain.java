/*
 * Builds the single shared plains terrain as a lazily created instance. Its constructor fills
 * inherited collections with two ground sprite frames, eleven pebbles, a wall barrier set and a
 * slope barrier set, one effect set of sprays and puffs, and sixteen standalone blocking
 * rectangles. Every value is a fixed literal, so the layout never varies.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * A description of the plains terrain in the level.
 */
public final class PlainsTerrain extends TerrainBase {
  private static PlainsTerrain instance = null;

  /**
   * The first call builds the terrain and later calls return that same instance, so the
   * constructor runs once.
   */
  public static PlainsTerrain getInstance() {
    if (instance == null)
      instance = new PlainsTerrain();
    return instance;
  }

  private PlainsTerrain() {
    super(50, 50);
    sprites.add(new SpriteFrame(5, -26, 9, 7, 4, 4, new Vector2(1, -1), new Vector2(0, 1f / 12), 3f, 15.0f, 0.002f));
    sprites.add(new SpriteFrame(16.5f, -15.2f, 9, 7, 4, 4, new Vector2(1, -1), new Vector2(0, 1f / 12), 3f, 15.0f, 0.002f));
    // Every pebble shares its last two arguments; the size pair is 2.5 except for two entries that
    // use 3.5.
    pebbles.add(new Pebble(18.697575f, -12.32569f, 2.5f, 2.5f, 3, 12f));
    pebbles.add(new Pebble(19.44937f, -12.401131f, 2.5f, 2.5f, 3, 12f));
    pebbles.add(new Pebble(21.003922f, -11.398002f, 2.5f, 2.5f, 3, 12f));
    // Like its neighbours this pebble has a negative y.
    pebbles.add(new Pebble(22.137768f, -11.586976f, 2.5f, 2.5f, 3, 12f));
    pebbles.add(new Pebble(22.215076f, -12.858257f, 3.5f, 3.5f, 3, 12f));
    pebbles.add(new Pebble(22.465906f, -10.856245f, 2.5f, 2.5f, 3, 12f));
    pebbles.add(new Pebble(7.670601f, -23.995092f, 2.5f, 2.5f, 3, 12f));
    pebbles.add(new Pebble(9.5506f, -21.227318f, 3.5f, 3.5f, 3, 12f));
    pebbles.add(new Pebble(9.570184f, -23.655653f, 2.5f, 2.5f, 3, 12f));
    pebbles.add(new Pebble(10.980184f, -22.193428f, 2.5f, 2.5f, 3, 12f));
    pebbles.add(new Pebble(11.0781f, -23.864538f, 2.5f, 2.5f, 3, 12f));

    // Walls are appended before slopes, so the wall barrier set comes first among the barrier
    // sets.
    buildWalls();
    addSlopes();
    buildParticles();
    addBlockers();
  }

  private void addBlockers() {
    // These go into the terrain's own blocker list, not into a barrier set; read as x, y, width
    // and height, all of them lie within -25 to 25 on both axes.
    blockers.add(new Rectangle(-18.471504f, -18.001059f, 1.6136456f, 1.8118134f));
    blockers.add(new Rectangle(-5.541104f, -23.57805f, 0.97668123f, 0.62281036f));
    blockers.add(new Rectangle(-24.480211f, -15.538132f, 0.84928703f, 0.84928703f));
    blockers.add(new Rectangle(-24.522675f, -10.9802885f, 1.1253052f, 0.9908352f));
    blockers.add(new Rectangle(-24.947323f, 3.457599f, 3.3334522f, 5.633608f));
    blockers.add(new Rectangle(-11.889532f, 20.216871f, 1.2951622f, 1.2456245f));
    blockers.add(new Rectangle(-8.36499f, 19.339275f, 1.019145f, 0.7643585f));
    blockers.add(new Rectangle(-8.449919f, 23.755571f, 1.6773424f, 1.0474548f));
    blockers.add(new Rectangle(4.3318586f, 22.962902f, 1.5499492f, 1.189003f));
    blockers.add(new Rectangle(11.996679f, 15.347624f, 1.4225559f, 1.1323833f));
    blockers.add(new Rectangle(15.542455f, 16.706484f, 1.6136465f, 1.4437885f));
    blockers.add(new Rectangle(21.805946f, 15.998745f, 1.9108963f, 1.3871708f));
    blockers.add(new Rectangle(19.02453f, 8.751492f, 1.2739315f, 1.2173109f));
    blockers.add(new Rectangle(23.546986f, 9.544159f, 0.93421555f, 0.70773983f));
    blockers.add(new Rectangle(22.018269f, 3.6840773f, 0.6157303f, 0.50957346f));
    blockers.add(new Rectangle(23.610683f, -4.893726f, 0.7218933f, 0.59450054f));
  }

  private void addSlopes() {
    // Spacing 3 and radius 10 match the wall set, but the threshold is 0.3 instead of 0.5.
    BarrierSet slopeSet = new BarrierSet(new Vector2(0, 0.075f), 3, 10, 0.3f);

    // slopeScale multiplies each segment's fifth argument; for example, 40 becomes 30, 46 becomes
    // 34.5 and 13 becomes 9.75.
    float slopeR = 1, slopeG = 1, slopeB = 1, slopeA = 1, slopeScale = 0.75f;

    // Add slope segments along the x axis to the barrier set.
    slopeSet.segments.add(new Segment(-21, 0, -3.3788886f + 1, 0, 40 * slopeScale, slopeR, slopeG, slopeB, slopeA, 0.001f));
    // Each segment's end is pushed 1 past the next segment's start; for example, the first runs to
    // -2.3788886 while this one starts at -3.3788886, so neighbours overlap by one unit, and the
    // last ends at 21 with no overlap.
    slopeSet.segments.add(new Segment(-3.3788886f, 0, 7.284569f + 1, 0, 46 * slopeScale, slopeR, slopeG, slopeB, slopeA, 0.001f));
    slopeSet.segments.add(new Segment(7.284569f, 0, 16.029177f + 1, 0, 31 * slopeScale, slopeR, slopeG, slopeB, slopeA, 0.001f));
    slopeSet.segments.add(new Segment(16.029177f, 0, 21, 0, 13 * slopeScale, slopeR, slopeG, slopeB, slopeA, 0.001f));

    // Store the slope set.
    barrierSets.add(slopeSet);
  }

  public void buildParticles() {
    // Add groups of particles.
    EffectSet effects = new EffectSet();

    Spray smokeEmitter;

    Vector2 waterfallStart = new Vector2(-23.459091f, -20.075047f);
    Vector2 waterfallEnd = new Vector2(-22.996284f, -19.306614f);
    Vector2 wDelta = new Vector2(waterfallEnd).sub(waterfallStart);
    // t = i / 9 runs from 0 to 1 inclusive, giving ten evenly spaced points, and the last one sits
    // exactly on waterfallEnd.
    for (int i = 0; i < 10; i++) {
      Vector2 wPt = new Vector2();
      float t = (float) (i) / 9;
      wPt.x = waterfallStart.x + t * wDelta.x;
      wPt.y = waterfallStart.y + t * wDelta.y;

      float wWidth = 3, wHeight = 1.5f, wHOffset = 0.3f, wVOffset = 0.01f, wGravity = 0.3f, wCloseness = 7;
      // Each spray ends at its start point offset by (0.18, -2.121916); all its other values are
      // the same for all ten.
      smokeEmitter = new Spray(wPt.x, wPt.y, wPt.x + 0.18f, wPt.y - 2.121916f, wWidth, wHeight, wHOffset, wVOffset, wGravity, wCloseness);
      effects.shapes.add(smokeEmitter);
    }
    Vector2 wStart2 = new Vector2(-0.015f, 0.09f);
    Vector2 wBase2 = new Vector2(waterfallStart).add(wStart2);
    Vector2 wPt2 = new Vector2();
    // The in-place scaling must come after the spray loop, which needs the full delta; the puff
    // row spans 90 percent of it, about (0.4165, 0.6916).
    wDelta.scl(0.9f);
    for (int i = 0; i < 7; i++) {
      // t = i / 6 gives seven points, and the last one is wBase2 plus the scaled delta.
      float t = (float) (i) / 6;
      wPt2.x = wBase2.x + t * wDelta.x;
      wPt2.y = wBase2.y + t * wDelta.y;
      effects.particles.add(new Puff(wPt2.x, wPt2.y, 0.005f, 0.05f, 285, 345, 0.3f, 0.3f, 0.3f, 0.3f, 0.4f, 0.75f, 1.5f));
    }
    // Three more puffs at fixed points with lower y share all their other arguments.
    effects.particles.add(new Puff(-22.832203f, -21.61738f, 0.1f, 0.1f, 45, 135, 1.25f, 1.25f, 2.5f, 2.5f, 0.75f, 0.75f, 1.5f));
    effects.particles.add(new Puff(-22.821386f, -22.136526f, 0.1f, 0.1f, 45, 135, 1.25f, 1.25f, 2.5f, 2.5f, 0.75f, 0.75f, 1.5f));
    effects.particles.add(new Puff(-23.254007f, -22.136526f, 0.1f, 0.1f, 45, 135, 1.25f, 1.25f, 2.5f, 2.5f, 0.75f, 0.75f, 1.5f));
    // The set is added only after all its shapes and particles; buildParticles is public, and each
    // call appends a new set.
    effectSets.add(effects);
  }

  private void buildWalls() {
    // Build the barrier set for blocking.
    BarrierSet wallSet = new BarrierSet(new Vector2(0, 0.1f), 3, 10, 0.5f);

    // Add segments of wall.
    float wallWidth = 2, wallR = 1, wallG = 1, wallB = 1, wallA = 1;
    // The three top segments share width 2, colour values of 1 and a last argument of 0.05.
    Segment topBarrier = new Segment(-25.45312f, -24.253378f, -20.64062f, -22.242823f, wallWidth, wallR, wallG, wallB, wallA, 0.05f);
    Segment topBarrierB = new Segment(-21.250202f, -22.413937f, -16.084787f, -23.183933f, wallWidth, wallR, wallG, wallB, wallA, 0.05f);
    Segment topBarrierC = new Segment(-16.69437f, -22.542267f, -13.838954f, -25.707823f, wallWidth, wallR, wallG, wallB, wallA, 0.05f);
    wallSet.segments.add(topBarrier);
    wallSet.segments.add(topBarrierB);
    wallSet.segments.add(topBarrierC);

    wallWidth = 2;
    float pads = 0.5f;
    // pads fills all four colour slots with 0.5, and the second segment uses width 1 instead of
    // wallWidth.
    wallSet.segments.add(new Segment(-24.407158f, -18.652245f, -23.176690f, -19.805367f, wallWidth, pads, pads, pads, pads, 0.025f));
    wallSet.segments.add(new Segment(-23.247004f, -19.561623f, -22.797f, -22.46787f, 1, pads, pads, pads, pads, 0.13f));

    // Add blocking volumes.
    Rectangle topPart = new Rectangle(-25.0f, -25.0f, 12.5f, 4.5f);
    wallSet.blockers.add(topPart);

    // topPart spans y -25 to -20.5; gatePart starts where it ends and covers x -25 to -22.723196
    // and y up to -18.169794.
    Rectangle gatePart = new Rectangle(-25.0f, -20.5f, 2.276804f, 2.330206f);
    wallSet.blockers.add(gatePart);

    // Add the barrier set;
    barrierSets.add(wallSet);
  }
}
