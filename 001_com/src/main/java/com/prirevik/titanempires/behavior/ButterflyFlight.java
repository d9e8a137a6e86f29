package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.data.env.EnvEntityStats;
import com.prirevik.titanempires.game.entity.CritterType;
import com.prirevik.titanempires.game.entity.GameEntity;

import java.util.Random;

/**
 * A behavior that makes a creature flutter about with butterfly-like motions
 * within a short radius.
 */
public class ButterflyFlight extends EntityBehavior<GameEntity> {
	
	/** The amplitude of the scale while hovering */
	private static final float scale = EnvEntityStats.getScale(CritterType.BUTTERFLY_A);
	
	/** The amplitudeof the hover bob */
	private static final float bobAmplitude = EnvEntityStats.getBobAmplitude(CritterType.BUTTERFLY_A);
	
	/** The RNG for situation */
	private static Random random = new Random();
	
	/** The butterfly's max speed */
	protected float speed;
	
	/** Elapsed time since the last turn */
	private long elapsed;
	
	/** The duration between turns */
	private long duration;
	
	/** The home position of the butterfly */
	protected Vector3 home = new Vector3();
	
	/** A cached displacement vector */
	private Vector3 displacement = new Vector3();
	
	/** The direction the butterfly is currently facing */
	private Vector2 facing = new Vector2();
	
	/** The random walk part of flight */
	private Vector3 wander = new Vector3();
	
	/** The vector from the position toward home */
	private Vector3 toHome = new Vector3();
	
	/** The coefficient that determines the contribution of momentum to the flight path */
	protected float damping = 0.9f;
	
	/** The current heading */
	private Vector3 heading = new Vector3();
	
	/** The previous heading */
	private Vector3 previousHeading = new Vector3();
	
	
	/** Initialize */
	public ButterflyFlight() {
		super(null);
	}
	
	
	/** {@inheritDoc} */
	@Override
	public void onReset() {
		speed = 0;
		elapsed = 0;
		damping = 0.9f;
		facing.setZero();
		wander.setZero();
		displacement.setZero();
		duration = 0;
		home.setZero();
		heading.setZero();
		toHome.setZero();
		previousHeading.setZero();
	}
	
	
	/** {@inheritDoc} */
	@Override
	public void start() {
		super.start();
		entity.setState(AnimationState.WALK);
		pickNewHeading();
	}
	
	
	/** Select a new heading for the butterfly */
	private void pickNewHeading() {
		previousHeading.set(heading);
		// Each heading lasts between 2500 and 3500 ms inclusive.
		duration = 2500 + random.nextInt(1001);
		elapsed = 0;
		// Each component is in [-0.5, 0.5), so the heading is a random direction in the x-y plane
		// with no vertical part.
		heading.set(random.nextFloat() + -0.5f, random.nextFloat() + -0.5f, 0);
		heading.nor();
	}
	
	
	/** {@inheritDoc} */
	@Override
	public void update(long delta) {
		elapsed += delta;
		if (elapsed > duration) {
			pickNewHeading();
		}
		
		// Interpolate into the next direction
		float blendTime = 1500;
		// The blend from the previous to the new heading eases in over 1500 ms, e.g. at 750 ms the
		// input is 0.5 and later it stays at 1.
		float interpolation = Interpolation.pow2.apply(Math.min(elapsed, blendTime) / blendTime);
		
		// The first part of flight is a random walk with momentum
		wander.set(heading).scl(interpolation);
		wander.add(previousHeading.x * (1f - interpolation), previousHeading.y * (1f - interpolation), (1f - interpolation) * previousHeading.z);
		// Damping sets the share of speed that goes to wandering, and the rest goes to homing, so
		// at 0.9 the wander part gets 90%.
		wander.scl(speed * (delta / 1000f) * damping);
		
		// Home-seeking behavior to keep from leaving the proscribed region
		toHome.set(home).sub(entity.getPosition()).nor();
		toHome.scl(speed * (delta / 1000f) * (1f - damping));
		displacement.set(toHome).add(wander);
		entity.getPosition().add(displacement);
		
		// Handle fluttering
		float flutter = 0.48f;
		// The flutter cycle is 0.48 in the entity's action-time units, and alpha is the phase
		// within it, from 0 to 1.
		float alpha = (entity.getActionTime() % flutter) / flutter;
		if (alpha < 0.5f) {
			interpolation = Interpolation.pow2.apply(alpha * 2); // Rise
			alpha = bobAmplitude * interpolation + scale * (1f - interpolation);
		} else {
			// The fall mirrors the rise, so the height is continuous at the phase midpoint.
			interpolation = Interpolation.pow2.apply(2 - (2 * alpha)); // Fall
			alpha = bobAmplitude * interpolation + scale * (1f - interpolation);
		}
		entity.setPositionXYZ(entity.getPosition().x, entity.getPosition().y, alpha);
		
		// Face toward displacement
		entity.setFacingAngle(facing.set(displacement.x, displacement.y).angle());
		
		// Return once the butterfly gets close enough to home
		if (displacement.set(home).sub(entity.getPosition()).len() < 1.0f) {
			finish(0);
		}
	}
}
