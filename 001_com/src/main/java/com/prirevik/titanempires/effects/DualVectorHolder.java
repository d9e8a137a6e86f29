package com.prirevik.titanempires.effects;

import aurelienribon.tweenengine.Tween;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;
import com.prirevik.titanempires.game.entity.AbstractEntity;

/**
 * A flat decal drawn under an entity, such as its shadow, with optional glows. Its tween accessor
 * moves the offset (the current vector) and the scale (the end vector).
 */
public class DualVectorHolder extends DecalActor {

    public DualVectorHolder(RepresentationManager manager, AbstractEntity entity, PooledDecal decal, boolean createProvider, boolean isSlot) {
        super(manager.getSkin(), manager, entity, createProvider, isSlot);
        if (decal != null) {
            addDecal(decal);
        }
    }

    public Vector2 getCurrent() {
        return getOffset();
    }

    public void setCurrent(Vector2 value) {
        setOffset(value);
    }

    public Vector2 getEnd() {
        return getScale();
    }

    public void setEnd(float x, float y) {
        setScale(x, y);
    }

    /** Adds a glow decal tinted in the colour; any pulse but STATIC makes it swell and shrink. */
    public void addGlow(PooledDecal glow, Color color, PulseType pulse) {
        if (glow == null) {
            return;
        }
        glow.setColor(color);
        addDecal(glow);
        if (pulse != PulseType.STATIC) {
            Tween.to(glow, 7, 1f).target(1.2f, 1.2f).repeatYoyo(-1, 0f).start(tweenManager);
        }
    }
}
