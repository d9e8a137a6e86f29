/*
 * Emits sprites from a fixed start point that speed up toward an end point, turned to face that
 * direction, fading in quickly and out slowly. update counts down to the next spawn as the base
 * class does. configureSprite builds each sprite's tweens and ends them with a pooled callback
 * that returns the sprite to the free list.
 */
package com.prirevik.titanempires.effects;

import aurelienribon.tweenengine.equations.Quad;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class SprayEmitter extends SpriteEmitter {
    public final Spray config;

    @Override
    protected float nextDuration() {
        // Same jitter as the burst emitter: interval 1 gives gaps in [0.75, 1.25).
        return this.config.interval * 0.5f * (ParticleGroup.random.nextFloat() - 0.5f) + this.config.interval;
    }

    public SprayEmitter(Spray data, TweenManager timeline, TextureRegion region) {
        super(timeline, region);
        this.config = data;
        this.timeUntilNext = ParticleGroup.random.nextFloat() * data.interval;
    }

    @Override
    public void update(float delta) {
        this.timeUntilNext -= delta;
        this.age += delta;
        if (this.timeUntilNext <= 0.0f) {
            this.spawnSprite();
        }
    }

    @Override
    void configureSprite(PooledDecal sprite) {
        sprite.setAlpha(0.0f);

        sprite.setScale(this.config.scaleX, this.config.scaleY);
        sprite.setPosition(this.config.startX, this.config.startY, 0);

        // atan2 in radians times 180/π gives the travel angle in degrees, then it is mapped into
        // [0, 360). Subtracting 90 turns the sprite's up axis onto that angle; for example, an end
        // straight below the start gives -90, then 270, then a rotation of 180.
        float deg = (float) Math.atan2(this.config.endY - this.config.startY, this.config.endX - this.config.startX) * 57.295776f;
        deg = deg < 0.0f ? deg + 360.0f : deg;
        sprite.setRotationZ(deg - 90.0f);

        // Rises to 0.5 alpha over the first fifth of duration, then falls to 0 over the remaining
        // four fifths.
        Timeline fade = Timeline.createSequence()
                .push(Tween.to(sprite, 1, this.config.duration / 5.0f).target(0.5f))
                .push(Tween.to(sprite, 1, this.config.duration * 4.0f / 5.0f).target(0.0f));

        Timeline.createSequence().beginParallel()
                .push(Tween.to(sprite, 4, this.config.duration).target(this.config.endX, this.config.endY).ease(Quad.IN))
                .push(fade)
                .push(Tween.to(sprite, 7, this.config.duration).target(this.config.finalX, this.config.finalY))
                .end()
                .push(Tween.call(ParticleGroup.obtainCallback(this, sprite)))
                .start(this.timeline);
    }

}
