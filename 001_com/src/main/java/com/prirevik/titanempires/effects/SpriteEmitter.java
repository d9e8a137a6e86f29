/*
 * Shared spawning logic for particle emitters. update counts timeUntilNext down by delta and, when
 * it reaches zero, spawnSprite reuses a free sprite or obtains a new one, lets the subclass
 * configure it and start its tweens, and lists it as active. releaseSprite moves the sprite back
 * to the free list when its tween ends.
 */
package com.prirevik.titanempires.effects;

import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

public abstract class SpriteEmitter {
    protected Array<PooledDecal> freeSprites;
    protected Array<PooledDecal> activeSprites;
    protected TextureRegion region;
    protected float age = 0.0f;
    protected float timeUntilNext = 0.0f;
    protected TweenManager timeline;

    abstract float nextDuration();

    abstract void configureSprite(PooledDecal sprite);

    public SpriteEmitter(TweenManager timeline, TextureRegion region) {
        this.freeSprites = new Array<PooledDecal>(true, 16);
        this.activeSprites = new Array<PooledDecal>(true, 16);
        this.timeline = timeline;
        this.region = region;
    }

    protected void spawnSprite() {
        // The countdown is replaced, not added to, so overshoot is dropped and at most one sprite
        // spawns per update. For example, with 0.1 left and delta 0.3, one sprite spawns and the
        // next gap starts fresh.
        this.timeUntilNext = this.nextDuration();
        PooledDecal node = null;
        if (this.freeSprites.size > 0) {
            node = this.freeSprites.pop();
        } else {
            node = PooledDecal.obtain(this.region, true);
        }
        this.configureSprite(node);
        this.activeSprites.add(node);
    }

    public void update(float delta) {
        this.timeUntilNext -= delta;
        this.age += delta;
        if (this.timeUntilNext <= 0.0f) {
            this.spawnSprite();
        }
    }

    /**
     * Moves a sprite from the active list back to the free list
     * 
     * @param leaf
     *            The sprite to release
     */
    public void releaseSprite(PooledDecal leaf) {
        // Removal matches by identity, so only this exact sprite leaves the active list.
        this.activeSprites.removeValue(leaf, true);
        this.freeSprites.add(leaf);
    }
}
