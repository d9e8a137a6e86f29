package com.prirevik.titanempires.game.logic;

import java.util.concurrent.TimeUnit;

/** Length of a week in milliseconds. */
public abstract class WeekDurations {
    /**
     * Seven days converted to milliseconds, 604800000.
     */
    public static final long WEEK_MILLIS = TimeUnit.MILLISECONDS.convert(7L, TimeUnit.DAYS);
}
