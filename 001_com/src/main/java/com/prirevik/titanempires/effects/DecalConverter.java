package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.g3d.decals.Decal;

/**
 * Turns a decal made from a flat particle into the decal that is drawn, e.g. placed in iso space.
 */
public interface DecalConverter {
    Decal convert(Decal decal);
}
