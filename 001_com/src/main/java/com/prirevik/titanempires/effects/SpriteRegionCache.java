package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntMap;

/**
 * A set of TextureRegions which can be used to render sprites in a specific
 * orientation.
 */
public class SpriteRegionCache {
  /**
   * Bounds the counting loop; keys hold only 8 bits for the variant, so values from 256 up would
   * overlap the facing bits.
   */
  private final int MAX_VARIANTS = 256;

  private IntMap<FrameAnimation> regions;
  private IntMap<Array<Facing>> variants;
  private FrameAnimation defaultRegion;
  private MirrorMode mode;
  private boolean mirrored;

  /**
   * Builds a SpriteRegionCache with the specified default FrameAnimation to
   * use. Populate the cache with addRegion.
   */
  public SpriteRegionCache(FrameAnimation defaultRegion, MirrorMode mode, boolean mirrored) {
    this.regions = new IntMap<FrameAnimation>();
    this.variants = new IntMap<Array<Facing>>();
    this.defaultRegion = defaultRegion;
    this.mode = mode;
    this.mirrored = mirrored;
  }

  /**
   * Fetches an AtlasRegion from the cache by fetching the corresponding
   * FrameAnimation. Returns the default region if none are present for this
   * combination of parameters.
   * 
   * @param state
   *          the state to get the region from
   * @param facing
   *          the facing to get the region from
   * @param time
   *          the time in this state to fetch at
   * @param looping
   *          whether the animation is looping or not
   * @param variant
   *          the variant
   */
  public AtlasRegion getRegion(AnimationState state, Facing facing, float time, boolean looping, int variant) {

    // The default region covers missing entries, so getFrameWithMode is called on null only when
    // that default is itself null.
    FrameAnimation frames = regions.get(regionKey(state, facing, variant));
    // If there is no corresponding region for this state and orientation,
    // return the default region.
    if (frames == null)
      frames = defaultRegion;

    // Return the region at the correct time within the animation.
    return (AtlasRegion) frames.getFrameWithMode(time, looping);
  }

  /**
   * Convenience method which queries the main animation set for a list of
   * regions, using the default variant at index 0.
   */
  public AtlasRegion getRegion(AnimationState state, Facing facing, float time, boolean looping) {
    return getRegion(state, facing, time, looping, 0);
  }

  /**
   * Counts the number of variants available at this state.
   */
  public int countVariants(AnimationState state, Facing facing) {
    int col = 0;
    // Counts variants from 0 upward and stops at the first gap, so variants registered after a
    // missing index are not counted.
    for (int i = 0; i < MAX_VARIANTS; ++i) {
      FrameAnimation frames = regions.get(regionKey(state, facing, i));
      if (frames != null)
        col++;
      else
        break;
    }

    return col;
  }

  /**
   * The key to use to address this combination of parameters.
   */
  private static int regionKey(AnimationState state, Facing facing, int variant) {
    // The key packs the state above bit 16, the facing in bits 8 to 15 and the variant in the low
    // bits. For example, state 2, facing 1 and variant 3 give 0x20103. A facing ordinal or variant
    // of 256 or more would collide with another key.
    int key = state.ordinal() << 16;
    key |= facing.ordinal() << 8;
    key |= variant;
    return key;
  }

  /**
   * Adds an entry to the cache and fills it with the specified FrameAnimation.
   * 
   * @param state
   *          the AnimationState
   * @param facing
   *          the Facing
   * @param variant
   *          the variant
   * @param series
   *          the FrameAnimation to use
   */
  public void addRegion(AnimationState state, Facing facing, int variant, FrameAnimation series) {
    // Update the variant lists.
    int index = regionKey(state, Facing.SE, variant);
    Array<Facing> facings = variants.get(index);
    if (facings == null) {
      facings = new Array<Facing>(true, 16);
      variants.put(index, facings);
    }

    // Adding the same facing twice stores it twice in the list, even though the region map keeps
    // only the last series for that key.
    facings.add(facing);

    // And add the actual animation in the region map.
    index = regionKey(state, facing, variant);
    // Replaces any series already stored for this state, facing and variant.
    regions.put(index, series);
  }

  /**
   * Gets the list of facings for this state and variant, and creates it if
   * none exists.
   */
  private Array<Facing> getVariantList(AnimationState state, int variant) {
    int index = regionKey(state, Facing.SE, variant);
    // Creates and stores an empty list on a lookup miss, so reading here can add entries to the
    // variants map.
    Array<Facing> facings = variants.get(index);
    if (facings == null) {
      facings = new Array<Facing>(true, 16);
      variants.put(index, facings);
    }

    return facings;
  }

  /**
   * Picks a facing from the facings registered for this state and variant,
   * using the given value.
   */
  public Facing pickVariant(AnimationState state, int variant, float r) {
    Array<Facing> facings = getVariantList(state, variant);
    // Facing.pick gets the list even when it is empty, which happens when nothing was registered
    // for this state and variant.
    return Facing.pick(facings, r);
  }

  /**
   * Fetches the MirrorMode of this SpriteRegionCache.
   */
  public MirrorMode getMode() {
    return mode;
  }

  /**
   * Checks if this animation is mirrored.
   */
  public boolean isMirrored() {
    return mirrored;
  }
}
