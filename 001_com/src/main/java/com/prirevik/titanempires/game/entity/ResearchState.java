package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.messages.TutorialStage;

/**
 * Progress of one research entry, keyed by tutorial stage.
 */
public interface ResearchState
{
    TutorialStage getStage();

    void setLevel(int level);

    /**
     * Sets the level and the count together in one call.
     */
    void setLevelAndCount(int level, int count);

    int getLevel();

    void setTimeLeft(int timeLeft);

    int getTotal();

    /**
     * Cost at the given index.
     */
    int getCostAt(int index);

    int getCount();
}
