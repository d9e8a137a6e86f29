package com.prirevik.titanempires.effects;

/**
 * How a sprite follows its entity's facing: NONE draws it as is, MIRROR_ONLY flips it for facings
 * to the left, FULL rotates it by the facing angle.
 */
public enum MirrorMode {
    NONE,
    MIRROR_ONLY,
    FULL
}
