/*
 * DualVectorHolder whose offsets come from the constructor value s. The y offset equals s and the
 * x offset is 1.3 times s, so 1 gives (1.3, 1).
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.entity.AbstractEntity;

class ScaledOverlay extends DualVectorHolder {
    ScaledOverlay(RepresentationManager owner, RepresentationManager manager, AbstractEntity entityRep, PooledDecal decal,
            boolean upperTable, boolean lowerTable, float s) {
        super(manager, entityRep, decal, upperTable, lowerTable);
        this.owner = owner;
        this.scale = s;
    }
    @Override
    protected float getOffsetX() {
        return this.scale * 1.3f;
    }
    @Override
    protected float getOffsetY() {
        return this.scale;
    }
    final RepresentationManager owner;
    final float scale;
}
