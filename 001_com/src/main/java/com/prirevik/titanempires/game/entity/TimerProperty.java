package com.prirevik.titanempires.game.entity;

/**
 * Used with EventFactory as the property parameter to indicate which timer value changed
 */
public enum TimerProperty
{
    /**
     * Tells EventFactory that the clear end time changed.
     */
    CLEAR_END_TIME,
    /**
     * Tells EventFactory that the total timer time changed.
     */
    TIMER_TOTAL_TIME
}
