/*
 * Immutable record of one pebble: a rectangle given by x, y, width and height, plus a ripple count
 * and ripple speed, all set once by the constructor.
 */
package com.prirevik.titanempires.effects;

/**
 * A stone in the water that sends out ripples.
 */
public class Pebble {
    public final float x, y, width, height;
    public final int rippleCount;
    public final float rippleSpeed;

    public Pebble(float x, float y, float width, float height, int rippleCount, float rippleSpeed) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.rippleCount = rippleCount;
        this.rippleSpeed = rippleSpeed;
    }
}
