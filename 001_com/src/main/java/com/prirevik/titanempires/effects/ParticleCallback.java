/*
 * Pooled tween callback. When its tween fires, it returns its sprite to the owning emitter and
 * frees itself to the pool it came from, whose reset clears both references.
 */
package com.prirevik.titanempires.effects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.TweenCallback;
import com.badlogic.gdx.utils.Pool;

class ParticleCallback implements TweenCallback, Pool.Poolable {
    private SpriteEmitter emitter;
    private PooledDecal sprite;
    private Pool<ParticleCallback> pool;

    private ParticleCallback() {
    }

    public void setSprite(PooledDecal leaf) {
        this.sprite = leaf;
    }

    public void setEmitter(SpriteEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onEvent(int type, BaseTween<?> source) {
        // After reset the emitter is null, so a repeated call does nothing instead of releasing
        // the sprite twice.
        if (this.emitter != null) {
            this.emitter.releaseSprite(this.sprite);
            pool.free(this);
        }
    }

    public void setPool(Pool<ParticleCallback> pool) {
        this.pool = pool;
    }

    @Override
    public void reset() {
        this.emitter = null;
        this.sprite = null;
    }

}
