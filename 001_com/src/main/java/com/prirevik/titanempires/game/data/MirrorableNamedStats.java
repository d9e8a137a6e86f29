/*
 * Adds an asset path to the mirror settings of MirrorableStats. The constructor does not apply
 * defaultMirrorMode, which is MIRROR_ONLY, by itself.
 */
package com.prirevik.titanempires.game.data;

import com.prirevik.titanempires.effects.MirrorMode;

public class MirrorableNamedStats extends MirrorableStats {
    public static final MirrorMode defaultMirrorMode = MirrorMode.MIRROR_ONLY;

    public final String assetPath;

    public MirrorableNamedStats(String assetPath, MirrorMode mirrorMode, boolean mirror) {
        super(mirrorMode, mirror);
        this.assetPath = assetPath;
    }
}
