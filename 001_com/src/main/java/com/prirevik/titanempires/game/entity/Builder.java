package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventKind;
import com.prirevik.titanempires.game.events.TypedEntityEvent;
import com.prirevik.titanempires.messages.BuilderStatus;

/**
 * Holds builder state; while notifying is on, changes to the phase, start and end values post
 * events to the EventBus.
 */
public class Builder implements ResourceSource
{
    private BuilderStatus phase;
    private long elmId;
    private long cityId;

    /**
     * Off by default, so values set before setNotifying(true) post no events.
     */
    private boolean notifying;
    private long timerEndTime;
    private long timerTotalTime;

    public Builder()
    {
        phase = BuilderStatus.IDLE;
    }

    @Override
    public String toString()
    {
        StringBuilder builder = new StringBuilder();
        builder.append("Builder [status=").append(phase).append(", elmID=").append(elmId).append(", cityID=").append(cityId).append(", timerEndTime=")
                .append(timerEndTime).append(", timerTotalTime=").append(timerTotalTime).append("]");
        return builder.toString();
    }

    /////////////////////////////////////////
    ////// Setters that notify the bus //////
    /////////////////////////////////////////

    @Override
    public BuilderStatus getPhase()
    {
        return phase;
    }

    /**
     * Posts STATUS when the phase changes. FORTIFYING posts even when it is set again to the same
     * value.
     */
    @Override
    public void setPhase(BuilderStatus phase)
    {
        BuilderStatus prevPhase = this.phase;
        this.phase = phase;

        if (notifying)
        {
            // Without the FORTIFYING clause, setting FORTIFYING a second time would post nothing.
            if (phase != prevPhase || phase == BuilderStatus.FORTIFYING)
            {
                EventBus.post(new TypedEntityEvent(this, EventKind.STATUS));
            }
        }
    }

    /**
     * Returns the value stored by setPhaseStart.
     */
    @Override
    public long getStartTime()
    {
        return elmId;
    }

    /**
     * Posts ELM_ID only when the value changes and notifying is on.
     */
    @Override
    public void setPhaseStart(long elm)
    {
        long previous = this.elmId;
        this.elmId = elm;

        if (notifying && elm != previous)
        {
            EventBus.post(new TypedEntityEvent(this, EventKind.ELM_ID));
        }
    }

    /**
     * Returns the value stored by setStartTime.
     */
    @Override
    public long getEndTime()
    {
        return cityId;
    }

    /**
     * Stores into the same field getEndTime reads. Posts CITY only when the value changes and
     * notifying is on.
     */
    @Override
    public void setStartTime(long startTime)
    {
        long prevCityId = this.cityId;
        this.cityId = startTime;

        if (notifying && startTime != prevCityId)
        {
            EventBus.post(new TypedEntityEvent(this, EventKind.CITY));
        }
    }

    /**
     * Returns the value stored by setEndTime.
     */
    @Override
    public long getDuration()
    {
        return timerEndTime;
    }

    /**
     * No event is posted here, even with notifying on.
     */
    @Override
    public void setEndTime(long endTime)
    {
        this.timerEndTime = endTime;
    }

    /**
     * Returns the value stored by setDuration.
     */
    @Override
    public long getRemaining()
    {
        return timerTotalTime;
    }

    /**
     * No event is posted here, even with notifying on.
     */
    @Override
    public void setDuration(long timerTotalTime)
    {
        this.timerTotalTime = timerTotalTime;
    }

    /**
     * Turn on and off event publishing.
     */
    public void setNotifying(boolean notifying)
    {
        this.notifying = notifying;
    }
}
