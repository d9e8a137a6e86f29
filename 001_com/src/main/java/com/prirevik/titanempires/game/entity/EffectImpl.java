/*
 * An effect entity with no body in the simulation. Size, health, level, timing, range, speed,
 * speed multiplier and animation length all report zero, and the target zone is null. It keeps
 * only its effect type, a callback and a delay.
 */
package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.behavior.ProjectileCallback;
import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.data.unit.TargetZone;

public class EffectImpl extends AbstractEntity implements EffectEntity
{
    private EffectType type;
    private ProjectileCallback callback;
    private float delay;

    public EffectImpl(CityWorld city)
    {
        super(city);
    }

    @Override
    public int getSize()
    {
        return 0;
    }

    @Override
    public int getMaxHealth()
    {
        return 0;
    }

    @Override
    public int getLevel()
    {
        return 0;
    }

    @Override
    public long getTimestamp()
    {
        return 0;
    }

    @Override
    public long getDuration()
    {
        return 0;
    }

    @Override
    public float getMaxRange()
    {
        return 0;
    }

    @Override
    public float getMinRange()
    {
        return 0;
    }

    @Override
    public float getSpeed()
    {
        return 0;
    }

    @Override
    public float getSpeedMultiplier()
    {
        return 0;
    }

    @Override
    public TargetZone getTargetZone()
    {
        return null;
    }

    @Override
    public EffectType getEffectType()
    {
        return this.type;
    }

    @Override
    public void setEffectType(EffectType type)
    {
        this.type = type;
    }

    @Override
    public void setCallback(ProjectileCallback callback)
    {
        this.callback = callback;
        // The callback fires right away, inside this setter, after being stored. A null argument
        // is stored first and then throws NullPointerException here.
        callback.onDone();
    }

    @Override
    public ProjectileCallback getCallback()
    {
        return callback;
    }

    @Override
    public void setDelay(float delay)
    {
        this.delay = delay;
    }

    @Override
    public long getAnimationLength(AnimationState anim)
    {
        return 0;
    }
}
