/*
 * Builds a flat decal from a TextureRegion. create gives it the region's pixel width and height, a
 * white color and optional alpha blending. resetVertices then lays out an axis-aligned quad
 * starting at the position.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector3;

/**
 * A decal drawn from a TextureRegion and sized to that region.
 */
public class TextureRegionDecal extends PooledDecal {
	
	/**
	 * Private, so create is the only way to build one.
	 */
	private TextureRegionDecal() {
	}

	@Override
	public Vector3 getPosition() {
		return super.getPosition();
	}

	@Override
	public void setPosition(float x, float y, float z) {
		super.setPosition(x, y, z);
	}

	/**
	 * Reports the centre rather than the position: at (10, 20) with a 64 by 32 region, getX is 42
	 * and getY is 36.
	 */
	@Override
	public float getX() {
		return getPosition().x + (dimensions.x / 2f);
	}

	@Override
	public float getY() {
		return getPosition().y + (dimensions.y / 2f);
	}

	public static TextureRegionDecal create(TextureRegion textureRegion, boolean blended) {
		TextureRegionDecal decal = new TextureRegionDecal();
		decal.setTextureRegion(textureRegion);
		// Without blending, both factors are -1.
		decal.setBlending(blended ? GL20.GL_SRC_ALPHA : -1, blended ? GL20.GL_ONE_MINUS_SRC_ALPHA : -1);
		decal.dimensions.x = textureRegion.getRegionWidth();
		decal.dimensions.y = textureRegion.getRegionHeight();
		decal.setColor(1, 1, 1, 1);
		return decal;
	}

	/**
	 * Rebuilds the vertices only while the updated flag is false; resetVertices sets it back to
	 * true.
	 */
	@Override
	protected void update() {
		if(!updated) {
			resetVertices();
		}
	}

	/**
	 * The position is the bottom-left corner; the quad lies in the plane z = 0, with no rotation
	 * or scale.
	 */
	@Override
	protected void resetVertices() {
		float left = getPosition().x;
		float right = getPosition().x + dimensions.x;
		float top = getPosition().y + dimensions.y;
		float bottom = getPosition().y;

		vertices[X1] = left;
		vertices[Y1] = top;
		vertices[Z1] = 0.0f;

		vertices[X2] = right;
		vertices[Y2] = top;
		vertices[Z2] = 0.0f;

		vertices[X3] = left;
		vertices[Y3] = bottom;
		vertices[Z3] = 0.0f;

		vertices[X4] = right;
		vertices[Y4] = bottom;
		vertices[Z4] = 0.0f;
		
		updated = true;
	}

}
