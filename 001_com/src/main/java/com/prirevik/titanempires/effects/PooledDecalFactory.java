/*
 * Decal factory that takes decals from PooledDecal.obtain instead of constructing them, passing
 * region and blend flag through.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;

final class PooledDecalFactory implements DecalFactory {
	@Override
	public Decal newDecal(TextureRegion region, boolean blended) {
		return PooledDecal.obtain(region, blended);
	}
}
