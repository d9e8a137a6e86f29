package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.messages.BuilderStatus;

/**
 * A timed source with a start time, an end time, a duration and a phase.
 */
public interface ResourceSource {

    long getDuration();


    void setDuration(long newDuration);


    /**
     * Gets the {@link BuilderStatus phase} of an active source
     */
    BuilderStatus getPhase();

    void setPhaseStart(long aTime);

    /**
     * Sets the {@link BuilderStatus state} of an active builder
     */
    void setPhase(BuilderStatus newState);

    long getStartTime();

    void setStartTime(long startTime);

    long getEndTime();

    void setEndTime(long endTime);

    /**
     * Time left before the end time.
     */
    long getRemaining();
}
