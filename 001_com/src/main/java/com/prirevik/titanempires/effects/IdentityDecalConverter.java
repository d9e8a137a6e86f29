/*
 * Decal converter that hands back each decal as the same, unchanged instance.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.g3d.decals.Decal;

final class IdentityDecalConverter implements DecalConverter {
    
    @Override
    public Decal convert(Decal decal) {
        return decal;
    }

}
