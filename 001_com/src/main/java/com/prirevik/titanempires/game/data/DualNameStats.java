/*
 * Holds two string keys together with the mirror settings of MirrorableStats. The two-argument
 * constructor passes MirrorMode.NONE and a mirror flag of false to the four-argument one.
 */
package com.prirevik.titanempires.game.data;

import com.prirevik.titanempires.effects.MirrorMode;

public class DualNameStats extends MirrorableStats {
    public static final MirrorMode defaultMirrorMode = MirrorMode.NONE;

    public final String primaryKey;
    public final String secondaryKey;

    public DualNameStats(String primaryKey, String secondaryKey) {
        this(primaryKey, secondaryKey, defaultMirrorMode, false);
    }

    public DualNameStats(String primaryKey, String secondaryKey, MirrorMode mirrorMode, boolean mirror) {
        super(mirrorMode, mirror);

        this.primaryKey = primaryKey;
        this.secondaryKey = secondaryKey;
    }
}
