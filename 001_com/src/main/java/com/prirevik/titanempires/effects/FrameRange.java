package com.prirevik.titanempires.effects;

/**
 * Describes a range of frames a region sprite can use
 */
class FrameRange {
    /**
     * Inclusive bounds. min must not exceed max, or pickFrame gets a non-positive width.
     */
    public final int min;
    public final int max;

    public FrameRange(int min, int max) {
        this.min = min;
        this.max = max;
    }
}
