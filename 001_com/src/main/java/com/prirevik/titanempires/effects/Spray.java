package com.prirevik.titanempires.effects;

/**
 * The settings of a spray emitter: each sprite moves from start to end over the duration while
 * its scale goes from (scaleX, scaleY) to (finalX, finalY); one is spawned about every interval.
 */
public class Spray {
    public final float startX, startY, endX, endY;
    public final float duration;
    public final float interval;
    public final float scaleX, scaleY;
    public final float finalX, finalY;

    public Spray(float startX, float startY, float endX, float endY, float duration, float interval, float scaleX, float scaleY, float finalX, float finalY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        this.duration = duration;
        this.interval = interval;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.finalX = finalX;
        this.finalY = finalY;
    }
}
