package com.prirevik.titanempires.behavior;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.data.hero.HeroStats;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;

import java.util.Iterator;

/**
 * This behavior moves an actor to a location in its local coordinate space.
 */
public class WalkBehavior extends EntityBehavior<Unit> {

    /**
     * Coordinate to reach.
     */
    protected Vector3 destination = new Vector3();
    /**
     * Our constant velocity for this leg.
     */
    protected Vector3 step = new Vector3();
    /**
     * Does the coder want us to keep our facing locked?
     */
    protected boolean facingLocked;
    private Vector3 tmpPosition = new Vector3();
    private Vector2 tmpDirection2 = new Vector2();

    public WalkBehavior() {
        super(null);
    }

    @Override
    public void onReset() {
        tmpDirection2.setZero();
        tmpPosition.setZero();
        step.setZero();
        facingLocked = false;
        destination.setZero();
    }

    @Override
    public void start() {
        super.start();

        // This will calculate our overall trajectory.
        step.set(destination).sub(entity.getPosition());
        // If the unit is already at the destination, nor leaves a zero vector and update finishes
        // on the first tick.
        step.nor();
        // Step is fixed at start; speed changes mid-walk don't change it, but the arrival check in
        // update uses current speed.
        step.scl(entity.getCurrentSpeed());

        entity.setState(AnimationState.WALK);
        if (HeroStats.isHero(entity.getUnitType())) {
            entity.setSpeedMultiplier(HeroStats.getAttackSpeedScale(entity.getUnitType()));
        } else {
            entity.setSpeedMultiplier(UnitStats.getSpeedRatio(entity.getUnitType()));
        }

        // Tell the world we're moving.
        EventBus.post(EventFactory.createEntityB(entity));
    }

    @Override
    public void update(long delta) {
        // Calculate the difference between our original position and our destination.
        tmpPosition.set(destination).sub(entity.getPosition());

        // We want to find the distance between the unit and its
        // destination, compare that against the total distance we can
        // move, and then react.
        float distance = tmpPosition.len();
        // In this block below we're calculating how far this unit
        // can actually travel within the current frame's elapsed time.
        float traversal = delta / 1000.0f * entity.getCurrentSpeed();
        // Strict comparison: landing exactly on the destination takes one more tick to finish.
        if (traversal > distance) {
            // It can go the whole way!
            entity.setPosition(destination);
            float stepoff = traversal - distance;
            // The leftover distance is turned back into ms at current speed and passed on.
            long stepOffTime = ((long) (1000 * stepoff / entity.getCurrentSpeed()));
            finish(stepOffTime);
        } else {
            // Moving it along at its current velocity.
            tmpPosition.set(step).scl(delta / 1000f);
            entity.getPosition().add(tmpPosition);
        }
        // Get our facing right.
        // We have to convert our 3D move vector into a 2D facing vector.
        if (!facingLocked) {
            // Facing comes from the start-time step, not the current offset to the destination.
            entity.setFacingAngle(tmpDirection2.set(step.x, step.y).angle());
        }
    }

    /**
     * Returns the destination vector for this walk behavior.
     */
    public Vector3 getDestination() {
        return destination;
    }

    public float getFacingAngle() {
        // Unlike update(), this uses the live offset to the destination, so it is valid before
        // start().
        return tmpDirection2.set((destination.x - entity.getPosition().x), destination.y - entity.getPosition().y).angle();

    }

    /**
     * Finds the walk behavior of the given entity: the first walk of each action queue,
     * stopping at the first walk found directly among the entity's actions.
     */
    public static WalkBehavior findWalkBehavior(GameEntity entity) {
        WalkBehavior wb = null;
        Iterator<?> iterator = entity.getActions().iterator();
        try {
            while (iterator.hasNext()) {
                EntityBehavior<?> b = (EntityBehavior<?>) iterator.next();
                if (b instanceof ActionQueue) {
                    ActionQueue aq = (ActionQueue) b;
                    Iterator<?> queueIterator = aq.getActions().iterator();
                    while (queueIterator.hasNext()) {
                        EntityBehavior<?> ab = (EntityBehavior<?>) queueIterator.next();
                        if (ab instanceof WalkBehavior) {
                            wb = (WalkBehavior) ab;
                            // This break leaves only the inner loop; the outer loop goes on, and a
                            // later queue's walk replaces this one.
                            break;
                        }
                    }
                    // Freed outside a finally, unlike the outer iterator.
                    IteratorHelper.markFinished(queueIterator);
                } else if (b instanceof WalkBehavior) {
                    wb = (WalkBehavior) b;
                    break;
                }
            }
        } finally {
            IteratorHelper.markFinished(iterator);
        }
        return wb;
    }
}
