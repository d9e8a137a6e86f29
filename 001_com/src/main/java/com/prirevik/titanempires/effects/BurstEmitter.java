package com.prirevik.titanempires.effects;

import b.a.a.aa;
import b.a.d_2;
import b.a.i;
import b.a.p;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

public class BurstEmitter extends ParticleEmitter3 {
    private Puff config;

    @Override
    float nextDuration() {
        // Uses the same plus or minus quarter-interval jitter as the spray emitter.
        return this.config.interval * 0.5f * (ParticleGroup.random.nextFloat() - 0.5f) + this.config.interval;
    }

    public BurstEmitter(Puff data, p timeline, TextureRegion region) {
        super(timeline, region);
        this.config = data;
        this.timeUntilNext = ParticleGroup.random.nextFloat() * data.interval;
    }

    @Override
    void configureSprite(PooledDecal sprite) {
        sprite.setAlpha(0.0f);
        sprite.setScale(this.config.scaleX, this.config.scaleY);

        // The start point is a random point on a circle of radius radius around the centre.
        float angle = ParticleGroup.random.nextFloat() * 360.0f;
        float posX = this.config.centerX + MathUtils.cosDeg(angle) * this.config.radius;
        float posY = this.config.centerY + MathUtils.sinDeg(angle) * this.config.radius;
        sprite.setPosition(posX, posY, 0);

        // The direction is chosen uniformly between minAngle and maxAngle and is measured from the
        // start point.
        angle = this.config.minAngle + ParticleGroup.random.nextFloat() * (this.config.maxAngle - this.config.minAngle);
        float endX = sprite.getPosition().x + MathUtils.cosDeg(angle) * this.config.endRadius;
        float endY = sprite.getPosition().y + MathUtils.sinDeg(angle) * this.config.endRadius;

        // The fade takes two fifths to reach 0.35, holds for one fifth, then takes two fifths to
        // fade out, which together equal the duration.
        d_2 fade = d_2.p()
                .a(i.a(sprite, 1, this.config.duration * 2.0f / 5.0f).d(0.35f))
                .d(this.config.duration * 1.0f / 5.0f)
                .a(i.a(sprite, 1, this.config.duration * 2.0f / 5.0f).d(0.0f));

        d_2.p().s()
                .a(i.a(sprite, 4, this.config.duration).a(endX, endY))
                .a(fade)
                .a(i.a(sprite, 7, this.config.duration).a(this.config.targetX, this.config.targetY).a(aa.b))
                .t()
                .a(i.b(ParticleGroup.obtainCallback(this, sprite)))
                .a(this.timeline);
    }
}
