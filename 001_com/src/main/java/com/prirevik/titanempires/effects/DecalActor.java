/*
 * Draws an entity as an ordered stack of layers, each a pooled decal that may be backed by a
 * sprite region cache. Each attach projects the entity to isometric coordinates, then gives every
 * layer a depth, the shared tint and scale, mirroring or rotation, and a region chosen from state,
 * facing and action time before handing it to the renderer. FlashListener and the captain-mark
 * flash both yoyo the same tint and kill each other's tween first.
 */
package com.prirevik.titanempires.effects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.combatskill.MarkState;
import com.prirevik.titanempires.game.entity.AbstractEntity;
import com.prirevik.titanempires.game.events.EntityEventC;
import com.prirevik.titanempires.game.events.VisibilityEvent;
import com.prirevik.titanempires.ui.DependencySkin;
import com.prirevik.titanempires.util.UIHelper;
import com.prirevik.common.ui.util.IteratorHelper;

import java.util.Iterator;
import java.util.Random;

public class DecalActor extends UnitEffectLayer {

	protected static final Random random = new Random();

	/**
	 * Facing and mirroring last passed to onStateChanged, so the hook fires only on a change.
	 */
	protected Facing lastFacing;
	protected boolean lastMirrored;

	protected boolean blended = true;

	/**
	 * Index order sets draw depth, counting up from baseDepth.
	 */
	protected Array<Layer> layers;

	protected Color tint;
	protected Vector2 offset;
	protected Vector3 offset3D;

	protected Vector2 scale;
	protected boolean enabled;

	// -1 until captured from the current scale on the first tween rebuild
	private float baseScaleX = -1.0F, baseScaleY = -1.0F;

	// Color held while a captain mark flash runs, put back when the flash is cancelled
	private final Color markBaseTint = new Color();
	private boolean markTinting;

	/**
	 * Animation state last seen in attach; a change picks a new random variant that all layers
	 * share.
	 */
	protected AnimationState state;
	protected int variant;

	protected Vector2 anchor;
	protected int baseDepth;

	protected aurelienribon.tweenengine.TweenManager tweenManager;
	/**
	 * Multiplies both scale axes when attach sets decal scale.
	 */
	protected float scaleMultiplier;

	private Vector3 tmpPosition;
	private Bounds tmpTransform;

	public DecalActor(DependencySkin skin, RepresentationManager repManager, AbstractEntity entity, boolean createProvider, boolean isRepTypeSlot, boolean hasResetEvent) {
		super(skin, repManager, entity, isRepTypeSlot);

		layers = new Array<Layer>(true, 8, Layer.class);
		tint = new Color(1, 1, 1, 1);
		offset = new Vector2();
		offset3D = new Vector3();
		scale = new Vector2(1, 1);
		enabled = true;
		state = AnimationState.IDLE;
		variant = 0;
		anchor = new Vector2();
		baseDepth = 0;
		scaleMultiplier = 1;
		tmpPosition = new Vector3();
		tmpTransform = new Bounds();
		tweenManager = repManager.getTweenManager();

		// Starts disabled only when the entity has an owner that is not listening.
		if (entity.getOwner() != null) {
			enabled = entity.getOwner().isListening();
		}

		registerListeners(this, createProvider, hasResetEvent);
		// Replaces the IDLE default once listeners are registered.
		state = entity.getState();
	}

	public DecalActor(DependencySkin toolbox, RepresentationManager representationStates, AbstractEntity entity, boolean createProvider, boolean isSlot) {
		this(toolbox, representationStates, entity, createProvider, isSlot, false);
	}

	/**
	 * Each listener is added only when its flag is set.
	 */
	private void registerListeners(DecalActor decalActor, boolean flash, boolean reset) {
		if (flash)
			this.addListener(VisibilityEvent.class, new FlashListener(this));

		if (reset)
			this.addListener(EntityEventC.class, new ResetListener(this));
	}

	/**
	 * Base scale is captured on the first call only, so later calls pulse around the original size
	 * even if a tween has changed scale since.
	 */
	protected void rebuildTweens() {
		if (baseScaleY == -1.0F)
			baseScaleY = scale.y;
		if (baseScaleX == -1.0F)
			baseScaleX = scale.x;

		// Example: first-layer height 100 and camera height 500 give 0.1, which maps to 1.4 - 0.32
		// * 0.1 = 1.368; relatively taller decals pulse less, down to 1.08.
		float scaleVar = MathUtils.clamp(getAnchorX() / (context.getCamera().height * 2.0F), 0.0F, 1.0F);
		scaleVar = Interpolation.linear.apply(1.4F, 1.08F, scaleVar);
		float pulsingMult;
		// Unless a subclass enables pulsing, only Y grows and X targets its base.
		if (isPulsing()) {
			pulsingMult = scaleVar;
		} else {
			pulsingMult = 1.0F;
		}

		// Scale goes out and back, each step lasting half the pivot height (0.125 by default),
		// while the offset sequence runs in parallel.
		aurelienribon.tweenengine.Timeline pulseGroup = aurelienribon.tweenengine.Timeline.createSequence().push(aurelienribon.tweenengine.Tween.to(this, 5, getPivotHeight() / 2.0F).target(pulsingMult * this.baseScaleX, scaleVar * this.baseScaleY)).push(aurelienribon.tweenengine.Tween.to(this, 5, getPivotHeight() / 2.0F).target(this.baseScaleX, this.baseScaleY));
		aurelienribon.tweenengine.Timeline offsetGroup = aurelienribon.tweenengine.Timeline.createSequence().push(aurelienribon.tweenengine.Tween.to(this, 2, getPivotHeight() / 2.0F).target(this.getOffsetX())).push(aurelienribon.tweenengine.Tween.to(this, 2, getPivotHeight() / 2.0F).target(this.getOffsetY()));

		aurelienribon.tweenengine.Timeline.createParallel().push(pulseGroup).push(offsetGroup).start(this.tweenManager);
	}

	protected float getOffsetX() {
		// A 300-high first layer gives 20, unless the density-scaled minimum is larger.
		return Math.max(UIHelper.scaleForDensity(10.0F), getAnchorX() / 15.0F);
	}

	protected float getOffsetY() {
		return 0.0F;
	}

	protected float getPivotHeight() {
		return 0.25F;
	}

	protected boolean isPulsing() {
		return false;
	}

	public Vector2 getOffset() {
		return offset;
	}

	public void setOffset(float x, float y) {
		offset.set(x, y);
	}

	public void setOffset(Vector2 value) {
		offset.set(value);
	}

	public void setOffset3D(float x, float y, float z) {
		offset3D.set(x, y, z);
	}

	public void setAnchor(float x, float y) {
		anchor.set(x, y);
	}

	public Vector2 getScale() {
		return scale;
	}

	public void setScale(float x, float y) {
		scale.set(x, y);
	}

	public void setScale(Vector2 s) {
		scale.set(s);
	}

	/**
	 * The first region uses the current state, facing SE and frame 0; keeping the source lets
	 * attach swap regions every frame, and its mirror mode and flag decide flipping, rotation and
	 * anchor shifting.
	 */
	public void addLayer(SpriteRegionCache source) {
		// Create an instance of PooledDecal with an init of a blend bit
		PooledDecal decal = PooledDecal.obtain(source.getRegion(this.game.getState(), Facing.SE, 0, blended), true);
		decal.setMirrorMode(source.getMode());
		decal.setFlagged(source.isMirrored());

		// Create a layer (source, decal) int he layer collections
		Layer layer = new Layer(source, decal);
		layers.add(layer);
	}

	/**
	 * With no source, attach never changes this decal's region.
	 */
	public void addDecal(PooledDecal decal) {
		Layer layer = new Layer(decal);
		layers.add(layer);
	}

	@Override
	protected float getAnchorX() {
		// Both anchors come from the first layer's decal, height for X and width for Y; with no
		// layers they are 0.
		if (layers != null && layers.size > 0)
			return layers.get(0).decal.getHeight();
		return 0.0F;
	}

	@Override
	protected float getAnchorY() {
		if (layers != null && layers.size > 0)
			return layers.get(0).decal.getWidth();
		return 0.0F;
	}

	/**
	 * The 3D offset moves the world position before the isometric conversion; the 2D offset is
	 * added after it.
	 */
	protected void renderWithTransform(IsoRenderer renderer, Bounds transform) {
		tmpPosition.set(this.game.getPosition()).add(offset3D);
		renderer.toIsoCoords(tmpPosition, transform);
		transform.add(offset);
	}

	@Override
	public void attach(IsoRenderer renderer) {
		if (super.visible) {
			boolean mirrored = Facing.isMirrored(this.game.getTimeScale());

			renderWithTransform(renderer, tmpTransform);

			int i = baseDepth;
			for (int index = 0, size = layers.size; index < size; index++) {
				Layer layer = layers.items[index];
				PooledDecal decal = layer.decal;
				// Depth rises by one per layer from baseDepth.
				decal.value = i++;
				decal.setColor(tint);

				switch (decal.getMirrorMode()) {
				case MIRROR_ONLY: {
					if (mirrored)
						decal.setScaleX(-scale.x * scaleMultiplier);
					else
						decal.setScaleX(scale.x * scaleMultiplier);
					break;
				}
				case FULL: {
					decal.setScaleX(scale.x * scaleMultiplier);
					decal.setRotationZ(Facing.toRotation(this.game.getTimeScale()));
					break;
				}
				default: {
					decal.setScaleX(scale.x * scaleMultiplier);
					break;
				}
				}

				decal.setScaleY(scale.y * scaleMultiplier);

				if (layer.source != null) {
					SpriteRegionCache source = layer.source;
					Facing facing = source.pickVariant(this.game.getState(), 0, this.game.getTimeScale());
					mirrored = Facing.isMirrored(this.game.getTimeScale());

					boolean newState;
					// Only the first sourced layer that sees a new state picks the variant; later
					// layers find the state already updated and reuse it.
					if (state != this.game.getState()) {
						newState = true;
						state = this.game.getState();
						// A floor of 1 keeps nextInt from getting 0, which throws; three variants
						// give an index of 0 to 2.
						int numVariants = Math.max(1, source.countVariants(state, facing));
						variant = random.nextInt(numVariants);
					} else {
						newState = false;
					}

					AnimationState currentState = this.game.getState();
					
					// onStateChanged runs once per change of facing, mirroring or state, not every
					// frame.
					if (lastFacing != facing || lastMirrored != mirrored || newState) {
						onStateChanged(this.game.getState(), facing, mirrored);
						lastFacing = facing;
						lastMirrored = mirrored;
					}

					AtlasRegion region = source.getRegion(currentState, facing, this.game.getActionTime(), this.game.isStateDirty(), variant);
					decal.setTextureRegion(region);
					decal.setWidth(region.packedWidth);
					decal.setHeight(region.packedHeight);
				}

				// The anchor shift is undone after submission so the shared transform stays
				// unchanged for the next layer.
				if (decal.isFlagged() && anchor != null)
					tmpTransform.add(anchor);
				renderer.addDecal(decal, tmpTransform);
				if (decal.isFlagged() && anchor != null)
					tmpTransform.subtract(anchor);
			}

			drawEffects(renderer);
		}
	}

	protected void onStateChanged(AnimationState aniState, Facing facing, boolean mirrored) {
	
	}

	@Override
	public void update(IsoRenderer renderer, float deltaTime, float totalGameTime) {
		super.update(renderer, deltaTime, totalGameTime);
	}

	@Override
	public void release(SoundEffect provider) {
		super.release(provider);

		// Sourced layers return their cache before their decal; markFinished runs even if a
		// release throws, and the cleared list leaves attach nothing to draw.
		Iterator<Layer> iterator = layers.iterator();
		try {
			while (iterator.hasNext()) {
				Layer layer = iterator.next();
				if (layer.source != null) {
					provider.releaseCache(layer.source);
					layer.decal.release(provider);
				} else
					layer.decal.release(provider);
			}
		} finally {
			IteratorHelper.markFinished(iterator);
		}
		layers.clear();
	}

	@Override
	public void applyTint(Color color) {
		tint.set(color);
	}

	/**
	 * Returns the live tint, so changes show on the next attach.
	 */
	public Color getColor() {
		return tint;
	}

	public void setAlpha(float value) {
		tint.a = value;
	}

	@Override
	protected void onCaptainMarkChanged(AbstractEntity entity, MarkState state) {
		aurelienribon.tweenengine.Tween action;

		// Stops any tint tween, including a FlashListener flash, and restores an earlier mark
		// flash's color before starting anew.
		if (tweenManager.containsTarget(tint)) {
			tweenManager.killTarget(tint);
		}
		if (markTinting) {
			tint.set(markBaseTint.r, markBaseTint.g, markBaseTint.b, tint.a);
			markTinting = false;
		}

		switch (state) {
		case ACTIVE:
		case FADING:

			// Example: tint (0.8, 0.6, 0.4) yoyos forever toward (1, 0.15, 0.1), 0.5 per leg when
			// active, 0.25 when fading.
			float duration = state == MarkState.FADING ? 0.25f : 0.5f;
			float prevRed = tint.r;
			float prevGreen = tint.g;
			float prevBlue = tint.b;
			markBaseTint.set(tint);
			markTinting = true;
			// Flashes toward red by quartering green and blue; the captured color is restored when
			// the flash is cancelled, keeping the current alpha.
			action = aurelienribon.tweenengine.Tween.to(tint, 5, duration).target(1, prevGreen / 4f, prevBlue / 4f).setCallbackTriggers(256).setCallback(new TintCallback(this, prevRed, prevGreen, prevBlue)).repeatYoyo(-1, 0f);
			action.start(this.tweenManager);
			break;
		
		// Other states only stop the flash and restore the color.
		default:
			break;
		}
	}

	public void setColorRGBA(float r, float g, float b, float a) {
		tint.set(r, g, b, a);
	}

	public float getScaleMultiplier() {
		return scaleMultiplier;
	}

	public void setScaleMultiplier(float value) {
		scaleMultiplier = value;
	}

}
