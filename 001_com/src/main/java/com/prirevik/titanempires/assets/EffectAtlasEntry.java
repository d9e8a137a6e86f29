/*
 * Holds one parsed animation from an effect file: state, facing, index, atlas path, and region
 * names with one duration per frame. EffectAtlasLoader.parseEntries builds it and buildRegions
 * reads it back.
 */
package com.prirevik.titanempires.assets;

import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.effects.Facing;

public class EffectAtlasEntry {
   public AnimationState state;
   public Facing facing;
   public String atlasPath;
   public int index;
   public String[] regionNames;
   public float[] durations;

   public EffectAtlasEntry(AnimationState state, Facing facing, String atlasPath, int index, String[] regionNames, float[] durations) {
      this.state = state;
      this.facing = facing;
      this.atlasPath = atlasPath;
      this.index = index;
      this.regionNames = regionNames;
      this.durations = durations;
   }
}
