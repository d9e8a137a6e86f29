package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.entity.CritterEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;

/**
 * Behavior that moves an object in a parabolic arc at a determined angle
 * until it impacts with the target
 */
public class ArcMove extends EntityBehavior<CritterEntity> {
	
	/** The remaining air time of the projectile */
	protected long airTime;
	
	/** The height to launch the object */
	private float launchHeight;
	
	/** Acceleration due to gravity */
	private final float gravity = 19.6f;
	
	/** The target's position */
	protected Vector3 target = new Vector3();
	
    /** The velocity of the projectile */
    protected Vector3 velocity = new Vector3();
	
    /** The step in the arc to take */
	private Vector3 step = new Vector3();
	
	/** The linear heading */
	private Vector2 heading = new Vector2();
	
	
	/** Fully initialize */
	public ArcMove() {
		super(null);
	}
	
	
	/**
	 * Launch the entity in an arc
	 * @param entity the entity to affect
	 * @param x the x component target to aim for
	 * @param y the y component target to aim for
	 * @param z the z component target to aim for
	 * @param height the maximum height in the arc
	 */
	public void launch(CritterEntity entity, float x, float y, float z, float height) {
		this.entity = entity;
		this.launchHeight = height;
		target.set(x, y, z);
	}
	
	
	/** {@inheritDoc} */
	@Override
	public void start() {
		super.start();
		entity.setState(AnimationState.WALK);
		entity.setStateDirty(false);
		
		// This gives the horizontal and vertical offset to the target.
		velocity.set(target).sub(entity.getPosition());
		float length = velocity.len();
		// This is the total flight time for a peak of launchHeight under gravity, e.g. height 4.9
		// gives 2*sqrt(0.5) ≈ 1.41 s.
		float time = (float) (2 * Math.sqrt(2 * launchHeight / gravity));
		// This scales the offset so the object covers it in that time, i.e. offset / time. A
		// zero-length offset divides zero by zero.
		velocity.scl(length / time / length);
		// Vertical speed that brings the object back down after the full air time
		velocity.z += 9.8f * time;
		airTime = (long) (time * 1000);
		
		EventBus.post(EventFactory.createEntityA(entity));
	}
	
	
	/** {@inheritDoc} */
	@Override
	public void update(long dt) {
		airTime -= dt;
		if (airTime < 0) {
			entity.setPosition(target);
			// The overshoot past the landing time is passed on, and the entity snaps exactly onto
			// the target.
			finish(-airTime);
		} else {
			// The position moves with the velocity from before gravity is applied for this step.
			step.set(velocity).scl(dt / 1000f);
			velocity.z -= gravity * (dt / 1000f);
			entity.getPosition().add(step);
		}
		entity.setFacingAngle(heading.set(velocity.x, velocity.y).angle());
	}
	
	
	/** Clear fields for reuse */
	@Override
	protected void onReset() {
		airTime = 0;
		heading.setZero();
		step.setZero();
		velocity.setZero();
	}
}
