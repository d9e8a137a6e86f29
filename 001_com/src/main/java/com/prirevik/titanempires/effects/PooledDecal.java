package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pool.Poolable;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.util.PrefilledPool;

/**
 * A decal that returns itself to its pool on release and skips vertex rebuilds when a setter gets
 * an unchanged value.
 */
public class PooledDecal extends Decal implements Poolable {

	private Pool<PooledDecal> owningPool;
	private TextureAtlas atlas;
	private MirrorMode mirrorMode;
	private boolean flagged;
	private Bounds extraOffset;
	protected Bounds position;
	protected int zOrder;
	
	public static final DecalFactory factory = new PooledDecalFactory();
	/**
	 * Starts with 4096 decals, grows by 4096, capped at 3000 per the pool's arguments.
	 */
	public static final PrefilledPool<PooledDecal> pool = new PooledDecalPool(4096, 4096, 3000);
	private boolean fromPool;
	public static int transformCount;

	protected PooledDecal() {
		this.mirrorMode = MirrorMode.NONE;
		this.flagged = false;
		this.extraOffset = new Bounds();
		this.position = new Bounds();
		this.zOrder = 0;
	}

	@Override
	public String toString() {
		return String.format("[z:%d, x:%f, y:%f]", zOrder, getX2(), getY2());
	}

	public void setZOrder(int value) {
		this.zOrder = value;
	}

	public void addOffset(Bounds offset) {
		// Replaces the stored position rather than adding to it.
		this.position.set(offset);
	}

	public float getAlpha() {
		return color.a;
	}

	public void setAlpha(float value) {
		setColor(color.r, color.g, color.b, value);
	}

	/**
	 * Every decal taken from here belongs to the shared static pool; size follows the full region,
	 * not the packed size.
	 */
	public static PooledDecal obtain(TextureRegion region, boolean blended) {
		PooledDecal decal = pool.obtain();
		decal.owningPool = pool;
		decal.setTextureRegion(region);

		// Standard alpha blending when blended, otherwise no blending
		decal.setBlending(blended ? GL20.GL_SRC_ALPHA : -1, blended ? GL20.GL_ONE_MINUS_SRC_ALPHA : -1);
		decal.dimensions.x = region.getRegionWidth();
		decal.dimensions.y = region.getRegionHeight();
		decal.setColor(1, 1, 1, 1);
		return decal;
	}

	public void setAtlas(TextureAtlas atlas) {
		this.atlas = atlas;
	}

	/**
	 * Safe to call twice: the atlas and pool references are cleared, so the second call frees
	 * nothing.
	 */
	public void release(SoundEffect provider) {
		if (this.atlas != null) {
			provider.releaseAtlas(this.atlas);
			this.atlas = null;
		}
		if (this.owningPool != null) {
			this.owningPool.free(this);
			this.owningPool = null;
		}
	}

	public MirrorMode getMirrorMode() {
		return mirrorMode;
	}

	public void setMirrorMode(MirrorMode value) {
		this.mirrorMode = value;
	}

	public void addExtraOffset(Bounds offset) {
		this.extraOffset.set(offset);
	}

	public float getX2() {
		return position.x2;
	}

	public float getY2() {
		return position.y2;
	}

	public boolean isFlagged() {
		return this.flagged;
	}

	public void setFlagged(boolean value) {
		this.flagged = value;
	}
	
	@Override
	protected void transformVertices() {
		super.transformVertices();
		// Counts vertex rebuilds across all decals; the counter is shared and never reset here.
		transformCount++;
	}

	@Override
	public void setScale(float value) {
		// Changes only go to the base setter, so an equal value causes no vertex update.
		if (super.scale.x != value || super.scale.y != value)
			super.setScale(value);
	}

	@Override
	public void setScale(float scaleX, float scaleY) {
		if (super.scale.x != scaleX || super.scale.y != scaleY)
			super.setScale(scaleX, scaleY);
	}

	@Override
	public void setScaleX(float s) {
		if (super.scale.x != s)
			super.setScaleX(s);
	}

	@Override
	public void setScaleY(float s) {
		if (super.scale.y != s)
			super.setScaleY(s);
	}

	@Override
	public void setWidth(float width) {
		if (super.dimensions.x != width)
			super.setWidth(width);
	}

	@Override
	public void setHeight(float height) {
		if (super.dimensions.y != height)
			super.setHeight(height);
	}

	@Override
	public void setPosition(float x, float y, float z) {
		if (super.position.x != x || super.position.y != y || super.position.z != z)
			super.setPosition(x, y, z);
	}
	
	@Override
	public void reset() {
		this.atlas = null;
		this.mirrorMode = MirrorMode.NONE;
		this.flagged = false;
		this.extraOffset.reset();
		this.position.reset();
		this.zOrder = 0;
		this.owningPool = null;
		super.position.setZero();
		super.rotation.idt();
		super.scale.set(1, 1);
	}
	
	public boolean isFromPool() {
		return fromPool;
	}
	
	public void setFromPool(boolean isFromPool) {
		this.fromPool = isFromPool;
	}
}
