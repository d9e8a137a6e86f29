/*
 * Holds one straight segment of a chain effect: two endpoints, a unit direction from start to end,
 * and timing, thickness and fade values that other code reads straight from the public fields.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.math.Vector2;

public class ChainSegment {

		public int count;
		public Vector2 start;
		public Vector2 end;
		public Vector2 direction;
		public float startTime;
		public float endTime;
		public float thickness;
		public float lifetime;
		public float minAlpha;
		public float fadeIn;
		public float fadeOut;
		public float length;
		public float offsetX;
		public float offsetY;

		public ChainSegment(float startX, float startY, float endX, float endY, float thickness, float lifeTime, float minAlpha, float fadeIn, float fadeOut, float length) {
			this.direction = new Vector2();
			this.offsetX = 0.0F;
			this.offsetY = 0.0F;

			this.start = new Vector2(startX, startY);
			this.end = new Vector2(endX, endY);

			this.thickness = thickness;
			this.lifetime = lifeTime;
			this.minAlpha = minAlpha;
			this.fadeIn = fadeIn;
			this.fadeOut = fadeOut;
			// Unit vector from start to end; if the two points match, libGDX nor leaves it at
			// zero. The length is taken as given, not measured from the points.
			this.direction.set(this.end).sub(this.start).nor();
			this.length = length;
		}
}
