/*
 * Declares the shared contract for everything placed in a city world. It covers position and
 * facing, health, buffs, current, queued and pending behaviors, lock counting, ticks, time scale
 * and ranges. Unit, Obstacle and EffectEntity extend it. ObstacleImpl and EffectImpl answer most
 * stat getters with zero and getTargetZone with null, so callers must not assume a target zone
 * exists.
 */
package com.prirevik.titanempires.game.entity;

import com.badlogic.gdx.math.Vector3;
import com.prirevik.titanempires.behavior.EntityBehavior;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.buff.Buff;
import com.prirevik.titanempires.game.buff.BuffType;
import com.prirevik.titanempires.game.buff.CombatSkillBuff;
import com.prirevik.titanempires.game.data.unit.TargetZone;

/**
 * An interface for entities in the game.
 */
public interface GameEntity
{

    /**
     * Get the time scale.
     */
    public abstract float getTimeScale();

    public abstract Vector3 getPosition();

    public abstract float getActionTime();

    public abstract EntityBehavior<?> getCurrentAction();

    public abstract Iterable<EntityBehavior<?>> getActions();

    public abstract boolean allActionsDone();

    public abstract float getHealthValue();

    /**
     * This returns a City, while getBattleState returns the wider BattleState type that City
     * extends.
     */
    public abstract City getCombatCity();

    public abstract long getCurrentTick();

    public abstract Iterable<Buff> getEffects();

    /**
     * EffectImpl and ObstacleImpl both return 0 for every state.
     */
    public abstract long getAnimationLength(AnimationState anim);

    public abstract Buff getEffect(BuffType type);

    public abstract void setPositionXY(float x, float y);

    public abstract void setPositionXYZ(float x, float y, float z);

    public abstract void update(long arrivalTime, boolean isOwner);

    public abstract void setPosition(Vector3 target);

    public abstract void addEffect(Buff buff);

    /**
     * Behaviors can be added directly or as pending ones, and processActions and processPending
     * each report a boolean result.
     */
    public abstract void addAction(EntityBehavior<?> currentAction);

    public abstract String getTag();

    public abstract int getPriority();

    public abstract int getLockCount();

    public abstract void incrementLock();

    public abstract void decrementLock();

    /**
     * The owner is the CityWorld, the same type that EffectImpl and ObstacleImpl take in their
     * constructors.
     */
    public abstract CityWorld getOwner();

    public abstract long getId();

    public abstract void setId(long id);

    public abstract BattleState getBattleState();

    public abstract CombatSkillBuff getTypedEffect(BuffType type);

    public abstract void setTimeScale(float timeScale);

    public abstract void setState(AnimationState animation);

    public abstract void addPendingAction(EntityBehavior<?> lastAction);

    public abstract Buff removeEffect(BuffType type);

    /**
     * Pairs with getSpeedMultiplier, which EffectImpl and ObstacleImpl answer with 0 regardless of
     * what is set.
     */
    public abstract void setSpeedMultiplier(float f);

    /**
     * Footprint in tiles (0 for units); hit points are getHealthValue() of getMaxHealth().
     */
    public abstract int getSize();

    public abstract int getMaxHealth();

    public abstract void setHealth(float val);

    public abstract void setPriority(int priority);

    public abstract void setStateDirty(boolean val);

    public abstract void setActionTime(float actionTime);

    public abstract boolean processPending(boolean friendlyEntity);

    public abstract void setMinRange(float minRange);

    public abstract boolean processActions(boolean b);

    public abstract void setMaxRange(float maxRange);

    public abstract int getLevel();

    public abstract long getTimestamp();

    public abstract long getDuration();

    public abstract float getMaxRange();

    /**
     * Pairs with getCurrentTick.
     */
    public abstract void setCurrentTick(long tick);

    public abstract float getMinRange();

    public abstract float getSpeed();

    public abstract float getSpeedMultiplier();

    /**
     * This may be null, as in EffectImpl and ObstacleImpl.
     */
    public abstract TargetZone getTargetZone();

    public abstract float getMoveSpeed();

    /**
     * Direction the entity faces, in degrees counter-clockwise from east.
     */
    public abstract float getFacingAngle();

    public abstract void setFacingAngle(float degrees);

}
