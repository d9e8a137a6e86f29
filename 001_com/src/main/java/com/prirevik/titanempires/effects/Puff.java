package com.prirevik.titanempires.effects;

/**
 * The settings of a burst emitter: each sprite starts on a circle of the radius around the
 * centre, moves endRadius in a direction between minAngle and maxAngle and scales from
 * (scaleX, scaleY) to (targetX, targetY) over the duration; one is spawned about every interval.
 */
public class Puff {
    public final float centerX, centerY;
    public final float radius, endRadius;
    public final float minAngle, maxAngle;
    public final float scaleX, scaleY;
    public final float targetX, targetY;
    public final float alpha;
    public final float duration;
    public final float interval;

    public Puff(float centerX, float centerY, float radius, float endRadius, float minAngle, float maxAngle, float scaleX, float scaleY, float targetX, float targetY, float alpha, float duration, float interval) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.endRadius = endRadius;
        this.minAngle = minAngle;
        this.maxAngle = maxAngle;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.targetX = targetX;
        this.targetY = targetY;
        this.alpha = alpha;
        this.duration = duration;
        this.interval = interval;
    }
}
