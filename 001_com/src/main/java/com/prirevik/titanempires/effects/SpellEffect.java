/*
 * A decal-based spell visual. Once deactivated, it releases its render layers and lets its
 * particle effects run out. Later updates then clear the active flag: at once for most effect
 * types, or only after the particle list empties for fireball, druid magic and lightning. An
 * optional extra decal set by attachDecal has its scale tweened and is drawn by attach, shifted
 * from the effect's position along an angle. A SpellHitListener added in the constructor turns
 * object events into impact effects, and lotus orb types play falling petals when buffs are
 * applied.
 */
package com.prirevik.titanempires.effects;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.entity.EffectImpl;
import com.prirevik.titanempires.game.events.ObjectEvent;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.ScratchPools;

import java.util.Iterator;

public class SpellEffect extends DecalActor {

    EffectImpl ability;
    private PooledDecal sprite;
    private float baseWidth;
    /**
     * Set only by deactivate; until then update leaves the active flag alone.
     */
    private boolean active2 = false;
    /**
     * Holds the extra decal's x and y scale; attachDecal tweens it and attach copies it onto the
     * decal each time.
     */
    private Vector2 offset2 = new Vector2();


    public SpellEffect(DependencySkin skin, RepresentationManager representations, EffectImpl ability, boolean turnTowardEntity, boolean loop) {
        super(skin, representations, ability, turnTowardEntity, loop);
        this.ability = ability;
        this.addListener(ObjectEvent.class, new SpellHitListener(this));
    }

    @Override
    public void update(IsoRenderer renderer, float parentAlpha, float delta) {
        super.update(renderer, parentAlpha, delta);
        // deactivate forces active back to true, so the effect keeps being updated until this
        // block clears it.
        if (this.active2) {
            switch (this.ability.getEffectType()) {
                case FIREBALL:
                case DRUID_MAGIC:
                case LIGHTNING: {
                    // these stay alive until their particles have finished
                    if (this.effects.size == 0) {
                        this.active = false;
                    }
                    break;
                }
                default: {
                    this.active = false;
                }
            }
        }
    }

    public void attachDecal(PooledDecal decal) {
        this.sprite = decal;
        this.baseWidth = this.getAnchorY();
        decal.setAlpha(0.75F);
        offset2.set(this.scale.x  * 1.5F, this.scale.y);
        // Moves offset2 toward three times its starting x over 0.4 seconds; with scale.x of 1, x
        // starts at 1.5 and heads to 4.5.
        Tween.to(this.offset2, 1, 0.4F).target(this.offset2.x * 3.0F).start(this.tweenManager);
    }

    @Override
	public void attach(IsoRenderer renderer) {
        super.attach(renderer);
        // Nothing extra is drawn until attachDecal has been called, or after release has cleared
        // the decal.
        if (this.sprite != null) {
            Bounds scratch = ScratchPools.obtainPoint3();
            this.renderWithTransform(renderer, scratch);
            this.sprite.setScaleX(this.offset2.x);
            this.sprite.setScaleY(this.offset2.y);
            this.sprite.setRotationZ(Facing.toDegrees(this.game.getTimeScale()));
            float angle = Facing.toDegrees(this.game.getTimeScale());
            // Distance from the effect's position is half the scaled baseWidth plus half the
            // scaled decal width; baseWidth 40, scale.x 1, offset2.x 1.5 and width 20 give 20 + 15
            // = 35.
            float offset = this.baseWidth / 2.0F * this.scale.x + this.offset2.x * this.sprite.getWidth() / 2.0F;
            // Subtracting 180 degrees shifts the decal in the direction opposite the rotation
            // angle.
            scratch.translate(MathUtils.cosDeg(angle - 180.0F) * offset, MathUtils.sinDeg(angle - 180.0F) * offset);
            renderer.addDecal(this.sprite, scratch);
            // scratch comes from ScratchPools, so it goes back to the pool once the decal has been
            // added.
            ScratchPools.freePoint3(scratch);
        }
    }

    @Override
	public void applyAllBuffs() {
        super.applyAllBuffs();
        switch (this.ability.getEffectType()) {
            case LOTUS_ORB:
                playEffect(EffectType.Lotus_Petals_Falling_Yellow, false);
                return;
            case LOTUS_ORB_CRIT:
                playEffect(EffectType.Lotus_Petals_Falling_Red, false);
                return;
		default:
			break;
        }
    }

    @Override
	public void deactivate() {
        super.deactivate();
        // The flag pair keeps the effect alive after super.deactivate so particles can finish;
        // update decides when it really stops.
        this.active2 = true;
        this.active = true;
        Iterator layerIterator = this.layers.iterator();

        try {
            while (layerIterator.hasNext()) {
                Layer l = (Layer) layerIterator.next();
                if (l.source != null) {
                    this.renderer.releaseCache(l.source);
                } else {
                    l.decal.release(this.renderer);
                }
            }
        } finally {
            // Pooled iterators are returned in finally so that an exception in release or
            // releaseCache does not leak them.
            IteratorHelper.markFinished(layerIterator);
        }

        // Cleared only after every layer has been released, so no layer is released again later.
        this.layers.clear();

        // allowCompletion lets each running particle effect finish its current particles instead
        // of stopping them abruptly.
        Iterator particleIterator = this.effects.iterator();
        try {
            while (particleIterator.hasNext()) {
                ((ParticleEffectActor) particleIterator.next()).effect.allowCompletion();
            }
        } finally {
            IteratorHelper.markFinished(particleIterator);
        }

    }

    @Override
    public void release(SoundEffect r) {
        super.release(r);
        if (this.sprite != null) {
            // The decal is nulled after release so attach stops drawing it and a second release
            // does not free it again.
            this.sprite.release(r);
            this.sprite = null;
        }

    }

    public void setTint(float r, float g, float b) {
        // Throws if no decal has been attached or it was already released by release. The
        // current alpha is kept.
        this.sprite.setColor(r, g, b, this.sprite.getAlpha());
    }
}
