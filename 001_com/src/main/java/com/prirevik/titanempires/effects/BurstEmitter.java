/*
 * Emits sprites that appear at random points on a ring around a configured center, drift outward
 * in a random direction inside an angle window, and fade in and out. Spawn timing comes from the
 * inherited update countdown, with each gap drawn from nextDuration. configureSprite builds each
 * sprite's tweens and ends them with a pooled callback that hands the sprite back.
 */
package com.prirevik.titanempires.effects;

import aurelienribon.tweenengine.equations.Quad;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class BurstEmitter extends SpriteEmitter {
    private Puff config;

    @Override
    float nextDuration() {
        // The gap is interval plus or minus up to 25% of it. For example, interval 2 with a random
        // draw of 0.9 gives 2 * 0.5 * 0.4 + 2 = 2.4, and the full range is 1.5 up to just under
        // 2.5.
        return this.config.interval * 0.5f * (ParticleGroup.random.nextFloat() - 0.5f) + this.config.interval;
    }

    public BurstEmitter(Puff data, TweenManager timeline, TextureRegion region) {
        super(timeline, region);
        this.config = data;
        // A random first delay in [0, interval) keeps emitters built together from spawning in
        // step.
        this.timeUntilNext = ParticleGroup.random.nextFloat() * data.interval;
    }

    @Override
    void configureSprite(PooledDecal sprite) {
        sprite.setAlpha(0.0f);
        sprite.setScale(this.config.scaleX, this.config.scaleY);

        float angle = ParticleGroup.random.nextFloat() * 360.0f;
        float posX = this.config.centerX + MathUtils.cosDeg(angle) * this.config.radius;
        float posY = this.config.centerY + MathUtils.sinDeg(angle) * this.config.radius;
        sprite.setPosition(posX, posY, 0);

        // The direction is drawn uniformly between minAngle and maxAngle and is measured from the
        // spawn point, not the center.
        angle = this.config.minAngle + ParticleGroup.random.nextFloat() * (this.config.maxAngle - this.config.minAngle);
        float endX = sprite.getPosition().x + MathUtils.cosDeg(angle) * this.config.endRadius;
        float endY = sprite.getPosition().y + MathUtils.sinDeg(angle) * this.config.endRadius;

        // The steps take 2/5, 1/5 and 2/5 of duration, so the fade ends with the movement tweens;
        // for duration 1 that is 0.4 up, 0.2 held, 0.4 down.
        Timeline fade = Timeline.createSequence()
                .push(Tween.to(sprite, 1, this.config.duration * 2.0f / 5.0f).target(0.35f))
                .pushPause(this.config.duration * 1.0f / 5.0f)
                .push(Tween.to(sprite, 1, this.config.duration * 2.0f / 5.0f).target(0.0f));

        Timeline.createSequence().beginParallel()
                .push(Tween.to(sprite, 4, this.config.duration).target(endX, endY))
                .push(fade)
                .push(Tween.to(sprite, 7, this.config.duration).target(this.config.targetX, this.config.targetY).ease(Quad.OUT))
                .end()
                .push(Tween.call(ParticleGroup.obtainCallback(this, sprite)))
                .start(this.timeline);
    }
}
