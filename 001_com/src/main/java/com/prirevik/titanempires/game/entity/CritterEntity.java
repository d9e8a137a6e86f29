/*
 * Ambient critter entity built on AbstractEntity: it stores its critter kind, a start and end
 * time, and a hopping flag, while every combat-related override returns a fixed neutral value.
 */
package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.effects.AnimationState;
import com.prirevik.titanempires.game.data.unit.TargetZone;

public class CritterEntity extends AbstractEntity {

    private CritterType kind;
    /**
     * Start and end times are set only from outside through the setters; nothing in this class
     * reads the clock.
     */
    private long startTime;
    private long endTime;
    private boolean hopping;

    public CritterEntity(CityWorld origin) {
        super(origin);
    }

    /**
     * Critters take no part in combat: level, size, timing, range and speed getters return zero,
     * max health is a fixed 100, and the target zone is null.
     */
    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getSize() {
        return 0;
    }

    @Override
    public int getMaxHealth() {
        return 100;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public float getMaxRange() {
        return 0;
    }

    @Override
    public float getMinRange() {
        return 0;
    }

    @Override
    public float getSpeed() {
        return 0;
    }

    @Override
    public TargetZone getTargetZone() {
        return null;
    }

    @Override
    public float getSpeedMultiplier() {
        return 0;
    }

    @Override
    public long getAnimationLength(AnimationState state) {
        return 0;
    }

    public CritterType getKind() {
        return kind;
    }

    public void setKind(CritterType kind) {
        this.kind = kind;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /** A frog that was hit hops away until its end time. */
    public void setHopping(boolean hopping) {
        this.hopping = hopping;
    }
}
