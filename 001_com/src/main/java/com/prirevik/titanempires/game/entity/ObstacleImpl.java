/*
 * A map obstacle entity that keeps its ObstacleType and two clearing-timer values. It takes its
 * tile footprint from ObstacleStats and reports zero or null for every combat stat. The timer
 * setters post change events through EventBus when the inherited notifyEnabled flag is on. Each
 * event names the changed field with a TimerProperty, so listeners can tell which timer moved.
 */
package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.data.obstacles.ObstacleStats;
import com.prirevik.titanempires.game.data.unit.TargetZone;
import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventFactory;
import com.prirevik.titanempires.messages.ObstacleType;

public class ObstacleImpl extends AbstractEntity implements Obstacle
{
    private ObstacleType type;
    private long clearEndTime;
    private long timerTotalTime;

    public ObstacleImpl(CityWorld city)
    {
        super(city);
    }

    @Override
    public int getSize()
    {
        // Reads the first element of the size pair that ObstacleStats gives for the type stored by
        // setType.
        return ObstacleStats.getSize(type).getFirst();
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
    public TargetZone getTargetZone()
    {
        return null;
    }

    @Override
    public float getSpeedMultiplier()
    {
        return 0;
    }

    @Override
    public ObstacleType getType()
    {
        return this.type;
    }

    public void setType(ObstacleType type)
    {
        this.type = type;
    }

    @Override
    public long getClearEndTime()
    {
        return clearEndTime;
    }

    public void setClearEndTime(long t)
    {
        this.clearEndTime = t;

        // Unlike Builder's setters, this posts on every call while notifying is on, even when the
        // value is unchanged.
        if (notifyEnabled)
        {
            EventBus.post(EventFactory.createEntityChange(this, TimerProperty.CLEAR_END_TIME));
        }
    }

    public void setTimerTotalTime(long individualReward)
    {
        this.timerTotalTime = individualReward;
        
        // Same rule as setClearEndTime, tagged TIMER_TOTAL_TIME instead.
        if (notifyEnabled)
        {
            EventBus.post(EventFactory.createEntityChange(this, TimerProperty.TIMER_TOTAL_TIME));
        }
    }

    @Override
    public long getTimerTotalTime()
    {
        return timerTotalTime;
    }

    @Override
    public long getAnimationLength(AnimationState anim)
    {
        return 0;
    }

    @Override
    public String toString()
    {
        // Formats the type together with the inherited tick field.
        return String.format("%s[ID:%d]", type, this.tick);
    }
}
