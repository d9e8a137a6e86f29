/*
 * Plain mutable holder for a building type payload with its count, key, and start and end times.
 */
package com.prirevik.titanempires.ui;

import com.prirevik.titanempires.messages.BuildingType;

public class QueuedMessage {

    public BuildingType payload;
    public int          count;
    public String       key;
    public long         startTime;
    public long         endTime;

}
