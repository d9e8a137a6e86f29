/*
 * DecalActor whose offsets all come from the value passed as yOffset. The y offset equals it, the
 * x offset is 1.3 times it, and the pivot height is fixed at 0.4. For example, 2 gives offsets
 * (2.6, 2).
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.ui.DependencySkin;

class ScaledEffect extends DecalActor {
    ScaledEffect(RepresentationManager owner, DependencySkin skinSpec, RepresentationManager manager, AbstractEntity entity,
            boolean flipX, boolean loop, boolean shadow, float yOffset) {
        super(skinSpec, manager, entity, flipX, loop, shadow);
        this.owner = owner;
        this.scale2 = yOffset;
    }

    @Override
    protected float getOffsetX() {
        return this.scale2 * 1.3f;
    }
    @Override
    protected float getOffsetY() {
        return this.scale2 ;
    }
    @Override
    protected float getPivotHeight() {
        return 0.4f;
    }
    
    final RepresentationManager owner;
    final float scale2;
}
