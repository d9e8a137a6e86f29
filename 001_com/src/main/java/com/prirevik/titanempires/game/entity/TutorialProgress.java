/*
 * Holds one player's progress through a tutorial stage: its type and version, the current and
 * maximum step, and integer counters keyed by type.
 */
package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.messages.TutorialStage;

/**
 * A player's progress through the tutorial stages.
 */
public interface TutorialProgress
{
    TutorialStage getType();

    int getVersion();

    /**
     * CraftTitanTutorialV3 reads this value as its numeric stage when handling events, flags and
     * prompts.
     */
    int getStep();

    void setStep(int step);

    int getMaxStep();

    void setMaxStep(int maxStep);

    void putCounter(int type, int value);

    int getCounter(int type);
}
