/*
 * Pairs a pooled decal with an optional sprite region cache; a null source marks a static decal.
 */
package com.prirevik.titanempires.effects;

public class Layer {
	public final PooledDecal decal;

	public final SpriteRegionCache source;

	public Layer(SpriteRegionCache source, PooledDecal decal) {
		this.source = source;
		this.decal = decal;
	}

	public Layer(PooledDecal decal) {
		this.decal = decal;
		this.source = null;
	}
}
