/*
 * Holds four float coordinates, read as a first point (x1, y1) and a second point (x2, y2), which
 * renderers fill in. It implements libGDX Poolable, so reset zeroes all four when the object goes
 * back to a pool.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Pool.Poolable;

public class Bounds implements Poolable {
    
    public float x1, y1, x2, y2;
    
    @Override
    public String toString() {
        return String.format("[%.1f, %.1f : %.1f,%.1f]", x1, y1, x2, y2);
    }
    
    public Bounds() {
        this(0, 0, 0, 0);
    }
    
    public Bounds(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }
    
    public void set(Bounds other) {
        this.x1 = other.x1;
        this.y1 = other.y1;
        this.x2 = other.x2;
        this.y2 = other.y2;
    }
    
    /**
     * Sets both x values to the first argument, y1 to the second and y2 to the third.
     */
    public void set(float x1, float y, float z) {
        this.x1 = x1;
        this.y1 = y;
        this.x2 = x1;
        this.y2 = z;
    }
    
    public float getX1() {
        return this.x1;
    }
    
    public float getY1() {
        return this.y1;
    }
    
    /**
     * Moves only the first point and leaves x2 and y2 as they are; returns this, so calls can be
     * chained.
     */
    public Bounds add(Vector2 other) {
        this.x1 += other.x;
        this.y1 += other.y;
        return this;
    }
    
    public Bounds subtract(Vector2 other) {
    	this.x1 -= other.x;
    	this.y1 -= other.y;
    	return this;
    }
    
    public Bounds translate(float x, float y) {
        this.x1 += x;
        this.y1 += y;
        return this;
    }
    
    @Override
    public void reset() {
        x1 = 0;
        y1 = 0;
        x2 = 0;
        y2 = 0;
    }

}
