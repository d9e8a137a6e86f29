/*
 * Holds a pooled decal together with its own scale, starting at 1 by 1, and its tint, starting as
 * opaque white.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

class PulseState {

	public PooledDecal target;
	public Vector2 scale;
	public Color tint;

	public PulseState(PooledDecal target) {
		scale = new Vector2(1, 1);
		tint = new Color(1, 1, 1, 1);
		this.target = target;
	}
}
