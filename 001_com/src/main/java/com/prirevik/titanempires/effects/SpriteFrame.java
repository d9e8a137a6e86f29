package com.prirevik.titanempires.effects;

import com.badlogic.gdx.math.Vector2;

/**
 * A rectangle of animated water: a grid of columns by rows whose texture flows along the flow
 * direction at the flow speed.
 */
public class SpriteFrame {
    public final float x, y, width, height;
    public final int columns, rows;
    public final Vector2 flowDirection;
    public final Vector2 flowSpeed;
    public final float waveScale;
    public final float waveSpeed;
    public final float opacity;

    public SpriteFrame(float x, float y, float width, float height, int columns, int rows, Vector2 flowDirection, Vector2 flowSpeed, float waveScale, float waveSpeed, float opacity) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.columns = columns;
        this.rows = rows;
        this.flowDirection = flowDirection;
        this.flowSpeed = flowSpeed;
        this.waveScale = waveScale;
        this.waveSpeed = waveSpeed;
        this.opacity = opacity;
    }
}
