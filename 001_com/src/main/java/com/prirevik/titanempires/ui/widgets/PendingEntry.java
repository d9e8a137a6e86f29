/*
 * Holds one pending item's id, name, progress, badge target, resource status and priority, and
 * measures wall-clock time since construction. Duration is 0 until setDuration is called.
 */
package com.prirevik.titanempires.ui.widgets;

import com.prirevik.titanempires.messages.ResourceType;

public class PendingEntry {
    private long duration;
    private long id;
    private String name;
    private int priority = 0;
    private float progress;
    private ResourceType status = ResourceType.NONE;
    private BadgeType target;
    private long startTime;

    public PendingEntry(long id2, String name2, float progress2, BadgeType target2, ResourceType status2, int priority2) {
        setId(id2);
        setName(name2);
        setProgress(progress2);
        // getElapsed counts from this moment, the object's creation, using the system clock.
        this.startTime = System.currentTimeMillis();
        this.target = target2;
        this.status = status2;
        this.priority = priority2;
    }

    public BadgeType getTarget() {
        return this.target;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id2) {
        this.id = id2;
    }

    public void setName(String str) {
        this.name = str;
    }

    public String getName() {
        return this.name;
    }

    public float getProgress() {
        return this.progress;
    }

    public void setProgress(float progress2) {
        this.progress = progress2;
    }

    public long getElapsed() {
        // With startTime 1000 and a current time of 4500, this returns 3500. Changes to the system
        // clock shift the result.
        return System.currentTimeMillis() - this.startTime;
    }

    public long getDuration() {
        return this.duration;
    }

    public void setDuration(long j) {
        this.duration = j;
    }

    public ResourceType getStatus() {
        return this.status;
    }

    public int getPriority() {
        return this.priority;
    }
}
