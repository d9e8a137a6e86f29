/*
 * Holds one player's tutorial progress in plain mutable fields behind the TutorialProgress
 * interface: the current stage, a version, the current and maximum step, and integer counters
 * keyed by counter type. New instances start at stage INTRO, with version, step and maxStep all 0.
 * Setters store values without checks, so nothing keeps step at or below maxStep.
 */
package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.messages.TutorialStage;

import java.util.HashMap;
import java.util.Map;

/**
 * Tracks what tutorial step the player is on
 *
 */
public class UserTutorialAct implements TutorialProgress {
    private int version;
    private int step;
    private int maxStep;
    private TutorialStage type = TutorialStage.INTRO;
    /**
     * Missing keys read as 0 through getCounter, and putCounter replaces any earlier value for the
     * same type.
     */
    private Map<Integer, Integer> counters = new HashMap<Integer, Integer>();

    @Override
    public String toString() {
        // The counters are left out of this text.
        StringBuilder builder = new StringBuilder();
        builder.append("UserTutorialAct [type=").append(this.type).append(", version=").append(this.version).append(", step=")
                .append(this.step).append(", maxStep=").append(this.maxStep).append("]");
        return builder.toString();
    }

    @Override
    public TutorialStage getType() {
        return this.type;
    }

    public void setType(TutorialStage type) {
        this.type = type;
    }

    @Override
    public int getVersion() {
        return this.version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    @Override
    public int getStep() {
        return this.step;
    }

    @Override
    public void setStep(int step) {
        this.step = step;
    }

    @Override
    public int getMaxStep() {
        return this.maxStep;
    }

    @Override
    public void setMaxStep(int maxStep) {
        this.maxStep = maxStep;
    }

    @Override
    public void putCounter(int type, int value) {
        this.counters.put(type, value);
    }

    @Override
    public int getCounter(int type) {
        Integer value = this.counters.get(type);
        return value == null ? 0 : value;
    }
}
