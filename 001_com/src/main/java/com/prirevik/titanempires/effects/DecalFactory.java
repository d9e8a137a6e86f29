package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;

/**
 * Makes the decals that stand for texture regions, e.g. from a pool.
 */
public interface DecalFactory {
    Decal newDecal(TextureRegion region, boolean blended);
}
