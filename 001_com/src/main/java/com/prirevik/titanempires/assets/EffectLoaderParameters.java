/*
 * Carries the mirror settings that an effect load passes to the SpriteRegionCache it builds. The
 * no-argument form uses MirrorableNamedStats.defaultMirrorMode with no mirroring.
 */
package com.prirevik.titanempires.assets;

import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.prirevik.titanempires.effects.MirrorMode;
import com.prirevik.titanempires.effects.SpriteRegionCache;
import com.prirevik.titanempires.game.data.MirrorableNamedStats;

public class EffectLoaderParameters extends AssetLoaderParameters<SpriteRegionCache> {
   public final MirrorMode mirrorMode;
   public final boolean mirrored;

   public EffectLoaderParameters(MirrorMode mirrorMode, boolean mirrored) {
      this.mirrorMode = mirrorMode;
      this.mirrored = mirrored;
   }

   public EffectLoaderParameters() {
      this(MirrorableNamedStats.defaultMirrorMode, false);
   }
}
