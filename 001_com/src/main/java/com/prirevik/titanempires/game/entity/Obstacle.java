/*
 * Declares an obstacle entity's type and its clearing timer values.
 */
package com.prirevik.titanempires.game.entity;

import com.prirevik.titanempires.messages.ObstacleType;

public interface Obstacle extends GameEntity
{
    ObstacleType getType();

    long getClearEndTime();

    long getTimerTotalTime();
}
