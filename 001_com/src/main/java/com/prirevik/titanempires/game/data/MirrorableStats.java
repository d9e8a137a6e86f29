/*
 * Holds a MirrorMode and a mirror flag in final fields, set once through the constructor by
 * subclasses.
 */
package com.prirevik.titanempires.game.data;

import com.prirevik.titanempires.effects.MirrorMode;

public class MirrorableStats {

    public final MirrorMode mirrorMode;
    public final boolean mirror;

    public MirrorableStats(MirrorMode mirrorMode, boolean mirror) {
        this.mirrorMode = mirrorMode;
        this.mirror = mirror;
    }

}
