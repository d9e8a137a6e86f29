/*
 * Four time units, listed from days down to seconds.
 */
package com.prirevik.titanempires.util;

public enum DurationUnit {
    DAYS, HOURS, MINUTES, SECONDS
}
