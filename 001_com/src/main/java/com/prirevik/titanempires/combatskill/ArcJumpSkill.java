/*
 * Moves a unit along a ballistic arc to a landing point, driving its animation states and
 * announcing the landing. launch stores the landing point, the peak height and the entity, and
 * start turns them into a launch velocity and a timeline in milliseconds, so launch must be called
 * first. Each update advances the clock, moves the unit along the arc between the rise delay and
 * the landing tick, snaps it to the landing point afterwards, switches animations as their ticks
 * are crossed, and finishes once the landing animation has played. onReset clears the timeline so
 * the object can be launched again.
 */
package com.prirevik.titanempires.combatskill;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.behavior.EntityBehavior;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.MarkerEventC;

/**
 * Controller skill to control an arc jumping entity.
 * 
 *
 */
public class ArcJumpSkill extends EntityBehavior<Unit> {
    
    /**
     * Counts down by dt from the end of the landing animation; once it goes negative the behavior
     * finishes and the overshoot is passed to finish.
     */
    protected long landingTimer;
    private float height;
    private boolean markerSent;
    private long ability2Tick;
    private long ability3Tick;
    private long landTick;
    
    /**
     * Milliseconds the unit stays on the ground before moving; landTick includes this delay.
     */
    private final long riseDelay = 400;
    private final long ability3Lead = 150;
    /**
     * Holds the landing point given to launch, not the take-off point; start aims at it and update
     * snaps to it after landing.
     */
    protected Vector3 startPos;
    protected Vector3 velocity;
    private Vector3 step;
    private Vector2 facing;
    private long elapsed;
    
    public ArcJumpSkill() {
        super(null);
        startPos = new Vector3();
        velocity = new Vector3();
        step = new Vector3();
        facing = new Vector2();
        elapsed = 0;
    }
    /**
     * Launches this skill in arching jump from your current position,
     * to the end position, at the peak height.
     */
    public void launch(final Building entity, float x, float y, float z, float peak) {
        this.entity = entity;
        this.height = peak;
        startPos.set(x, y, z);
    }
    
    @Override
    public boolean canBeInterrupted() {
        return false;
    }
    
    @Override
    public void start() {
        super.start();
        velocity.set(startPos).sub(entity.getPosition());
        float dst = velocity.len();
        // Flight time is twice the time to reach the peak under the gravity of 19.6 used in
        // update; for peak 4.9 it is 2 * sqrt(0.5) ≈ 1.414 s, and landTick becomes 1414 + 400 =
        // 1814 ms.
        float time = 2f * (float)Math.sqrt((2f * height/ 19.6f));
        // Dividing by dst and multiplying by it again leaves a scale of 1/time, so the whole
        // offset, height difference included, is covered in the flight time.
        velocity.scl(dst / time / dst);
        // Adds the upward speed that gravity of 19.6 uses up by the peak, 9.8 * time; for 1.414 s
        // this is about 13.9.
        velocity.z += 9.8f * time;
        landTick = (long)(time * 1000) + riseDelay;
        // ABILITY3 starts ability3Lead ms before landing, so the behavior ends when that animation
        // has played its full length.
        landingTimer = landTick + entity.getAnimationLength(AnimationState.ABILITY3) - ability3Lead;
        ability2Tick = entity.getAnimationLength(AnimationState.ABILITY);
        ability3Tick = landTick - ability3Lead;
        entity.setState(AnimationState.ABILITY);
        entity.setStateDirty(false);
        elapsed = 0;
        entity.setMoveTargetXY(startPos.x, startPos.y);
    }

    @Override
    public void update(final long dt) {
        // The previous elapsed value makes each animation switch fire only on the update that
        // crosses its tick.
        long tmpElapsed = elapsed;
        this.elapsed += dt;
        landingTimer -= dt;
        if (elapsed > landTick) {
            if (!markerSent) {
                markerSent = true;
                // Announce the landing once
                EventBus.post(new MarkerEventC());
            }
        }
        
        if (landingTimer < 0) {
            finish(-landingTimer);
        }
        
        entity.setFacingAngle(facing.set(velocity.x, velocity.y).angle());
        // After landTick the position is set to the landing point directly, which also absorbs any
        // error left by the stepwise motion.
        if (elapsed > landTick) {
            entity.setPosition(startPos);
        } else if (elapsed >= riseDelay && elapsed <= landTick) {
            step.set(velocity).scl(dt / 1000f);
            // Each step uses the velocity from before gravity is applied on this update.
            velocity.z -= (9.8f * 2) * dt / 1000f;
            entity.getPosition().add(step);
        }
        
        //Fire off the animations
        if (tmpElapsed < ability2Tick && elapsed >= ability2Tick) {
            entity.setState(AnimationState.ABILITY2);
        }
        if (tmpElapsed < ability3Tick && elapsed >= ability3Tick) {
            entity.setState(AnimationState.ABILITY3);
            entity.setStateDirty(false);
        }
        
    }
    
    /**
     * Used by callers to detect the landing; true from the first update whose elapsed time passes
     * landTick.
     */
    public boolean hasLanded() {
        return elapsed > landTick;
    }

    @Override
    protected void onReset() {
        // startPos and height are not cleared here because the next launch sets them again.
        markerSent = false;
        landTick = 0;
        ability2Tick = 0;
        
        landingTimer = 0;
        
        facing.setZero();
        step.setZero();
        velocity.setZero();
        
        ability3Tick = 0;
        elapsed = 0;
    }
}
