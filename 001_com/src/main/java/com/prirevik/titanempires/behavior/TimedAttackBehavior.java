package com.prirevik.titanempires.behavior;

import com.prirevik.titanempires.battle.ai.CombatUtil;
import com.prirevik.titanempires.game.buff.BuffHelper;
import com.prirevik.titanempires.game.data.building.BuildingStats;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.messages.BuildingType;

/**
 * Attacks the target a fixed number of times, waiting out the entity's
 * cooldown between attacks and turning to face the target in between. Stops
 * early once the target is lost or out of range.
 */
public abstract class TimedAttackBehavior<T extends GameEntity> extends EntityBehavior<T> {

    protected GameEntity target;

    private TurnToAngleBehavior retryBehavior;
    private float minRange, maxRange;

    private long cooldownTicks, cooldownRemaining;
    private int shotsLeft;

    public TimedAttackBehavior() {
        super(null);
    }
    
    public void setup(T startEntity, GameEntity target, int numAttacks) {
        this.entity = startEntity;
        this.target = target;
        shotsLeft = numAttacks;
        retryBehavior = null;
        
        // The cooldown starts full, so the first shot can fire on the first update.
        cooldownTicks = startEntity.getTimestamp();
        cooldownRemaining = cooldownTicks;
        minRange = startEntity.getSpeedMultiplier();
        // maxRange is taken from the move speed, not from a range stat.
        maxRange = startEntity.getMoveSpeed();
    }

    @Override
    /**
     * Counts down the cooldown and attacks once it has expired
     */
    public void update(long msElapsed) {
        // The cooldown only counts up while below its length, so unused time does not build up
        // beyond one shot.
        if (cooldownRemaining < cooldownTicks) {
            cooldownRemaining += msElapsed;
        }

        // Nothing happens while a turn is still in progress; a finished turn is released and
        // cleared.
        if (retryBehavior != null) {
            if (!retryBehavior.isFinished()) {
                return;
            }
            retryBehavior.release();
            retryBehavior = null;
        }

        if (cooldownRemaining >= cooldownTicks) {
            boolean isTargetInRange = isTargetInRange();

            // Despite its name, isTargetInRange returning true ends the behavior without firing.
            if (isTargetInRange) {
                finish(msElapsed);
                return;
            }
            shotsLeft--;
            // The overshoot past the cooldown carries into the next wait.
            cooldownRemaining -= cooldownTicks;
            fire();
            EventBus.post(EventFactory.createPlainA(entity, target));
            if (shotsLeft == 0) {
                finish(cooldownRemaining);
                return;
            }
        }
        // A turn towards the target is created after every update that does not return early, and
        // is retained until it finishes.
        if (retryBehavior == null) {
            retryBehavior = CombatUtil.turnTowardUnit(entity, target, BuildingStats.getArcDegrees(BuildingType.CANNON));
            if (retryBehavior != null) {
                retryBehavior.retain();
            }
        }
    }

    /**
     * Returns true if the target is gone, dead, untargetable or outside the
     * attack range.
     */
    protected boolean isTargetInRange() {
        if (target != null && !(target.getHealthValue() <= 0)
                && !BuffHelper.isUntargetable(entity, target)) {
            float dist = entity.getPosition().dst(target.getPosition());
            // True when the distance is beyond minRange or under maxRange.
            return dist > minRange || dist < maxRange;
        } else {
            return true;
        }
    }

    @Override
    public void onReset() {
        target = null;
    }
    
    @Override
    public GameEntity getTarget() {
        return target;
    }
    
    /**
     * Execute the attacks
     */
    protected abstract void fire();

}
