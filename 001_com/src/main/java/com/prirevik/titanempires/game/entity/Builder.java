package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.game.events.EventBus;
import com.prirevik.titanempires.game.events.EventKind;
import com.prirevik.titanempires.game.events.TypedEntityEvent;
import com.prirevik.titanempires.messages.BuilderStatus;

/**
 * Holds builder state; while notifying is on, changes to the phase, element id and city id
 * post events to the EventBus.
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
     * Returns the value stored by setElmId.
     */
    @Override
    public long getElmId()
    {
        return elmId;
    }

    /**
     * Posts ELM_ID only when the value changes and notifying is on.
     */
    @Override
    public void setElmId(long elmId)
    {
        long previous = this.elmId;
        this.elmId = elmId;

        if (notifying && elmId != previous)
        {
            EventBus.post(new TypedEntityEvent(this, EventKind.ELM_ID));
        }
    }

    /**
     * Returns the value stored by setCityId.
     */
    @Override
    public long getCityId()
    {
        return cityId;
    }

    /**
     * Stores into the field getCityId reads. Posts CITY only when the value changes and
     * notifying is on.
     */
    @Override
    public void setCityId(long cityId)
    {
        long prevCityId = this.cityId;
        this.cityId = cityId;

        if (notifying && cityId != prevCityId)
        {
            EventBus.post(new TypedEntityEvent(this, EventKind.CITY));
        }
    }

    /**
     * Returns the value stored by setTimerEndTime.
     */
    @Override
    public long getTimerEndTime()
    {
        return timerEndTime;
    }

    /**
     * No event is posted here, even with notifying on.
     */
    @Override
    public void setTimerEndTime(long timerEndTime)
    {
        this.timerEndTime = timerEndTime;
    }

    /**
     * Returns the value stored by setTimerTotalTime.
     */
    @Override
    public long getTimerTotalTime()
    {
        return timerTotalTime;
    }

    /**
     * No event is posted here, even with notifying on.
     */
    @Override
    public void setTimerTotalTime(long timerTotalTime)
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
