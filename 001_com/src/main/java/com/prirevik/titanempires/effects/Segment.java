package com.prirevik.titanempires.effects;

/**
 * One line of a barrier set as the terrain describes it, in terrain units; the renderer turns it
 * into a ChainSegment.
 */
public class Segment {
    public final float x1, y1, x2, y2;
    public final float width;
    public final float lifetime;
    public final float minAlpha;
    public final float fadeIn;
    public final float fadeOut;
    public final float length;

    public Segment(float x1, float y1, float x2, float y2, float width, float lifetime, float minAlpha, float fadeIn, float fadeOut, float length) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.width = width;
        this.lifetime = lifetime;
        this.minAlpha = minAlpha;
        this.fadeIn = fadeIn;
        this.fadeOut = fadeOut;
        this.length = length;
    }
}
