package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.messages.BuilderStatus;

/**
 * A builder slot: the element and city it works on, its timer end and total times, and a phase.
 */
public interface ResourceSource {

    long getTimerEndTime();


    void setTimerTotalTime(long timerTotalTime);


    /**
     * Gets the {@link BuilderStatus phase} of an active source
     */
    BuilderStatus getPhase();

    void setElmId(long elmId);

    /**
     * Sets the {@link BuilderStatus state} of an active builder
     */
    void setPhase(BuilderStatus newState);

    long getElmId();

    void setCityId(long cityId);

    long getCityId();

    void setTimerEndTime(long timerEndTime);

    /**
     * Total length of the timer that ends at the timer end time.
     */
    long getTimerTotalTime();
}
