package com.prirevik.common.util;

import java.util.concurrent.TimeUnit;

import com.prirevik.common.collect.Pair;

/** Provides util functions for parsings strings. */
public class ParseUtil {
    /**
     * Turns a string of the time of a duration into the equivalent amount of milliseconds. Supported formats for duration are: seconds <b>e.g.</b>
     * 23 s minutes <b>e.g.</b> 3 m hours <b>e.g.</b> 2 h days <b>e.g.</b> 5 d Make sure to put a space in between the number and the unit of time
     * 
     * @param str String to read from
     * @return That amount of time in milliseconds
     */
    public static long parseDuration(String str) {
        long millis = 0;
        // The input must be exactly "<number> <unit>" with one space. A string with no space
        // throws ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException. For
        // example, "2 h" gives 7200000.
        String[] json = str.split(" ");
        if (json[1].equals("s")) {
            // TimeUnit.convert saturates at Long.MAX_VALUE and Long.MIN_VALUE instead of
            // overflowing.
            millis = TimeUnit.MILLISECONDS.convert(Long.parseLong(json[0]), TimeUnit.SECONDS);
        } else if (json[1].equals("m")) {
            millis = TimeUnit.MILLISECONDS.convert(Long.parseLong(json[0]), TimeUnit.MINUTES);
        } else if (json[1].equals("h")) {
            millis = TimeUnit.MILLISECONDS.convert(Long.parseLong(json[0]), TimeUnit.HOURS);
        } else if (json[1].equals("d")) {
            millis = TimeUnit.MILLISECONDS.convert(Long.parseLong(json[0]), TimeUnit.DAYS);
        } else {
            throw new IllegalArgumentException(str + " is not a valid time string");
        }

        return millis;
    }

    /**
     * Parses an int pair, e.g. dimensions "640x480" (width x height)
     * 
     * @param str String to parse
     * @return Dimensions
     */
    public static Pair<Integer, Integer> parseDimensions(String str) {
        // A lowercase "x" is required. For example, "640x480" gives (640, 480), and input without
        // an "x" throws ArrayIndexOutOfBoundsException.
        String[] json = str.split("x");
        return new Pair<>(Integer.parseInt(json[0]), Integer.parseInt(json[1]));
    }

    /**
     * Converts an amount gathered over a span of milliseconds into an amount per second, e.g. 5 over 2500 ms gives 2
     * 
     * @param rate Amount gathered over the span
     * @param millis Length of the span in milliseconds
     * @return Amount per second
     */
    public static float perSecond(float rate, float millis) {
        // A zero span gives Infinity or NaN instead of throwing.
        return rate / (millis / 1000f);
    }

    /**
     * Safe number parse; returns def value if parsing fails
     * 
     * @param s String to parse
     * @param def Value to return if parsing fails for whatever reason
     * @return Parsed integer
     */
    public static int parseIntOr(String s, int def) {
        try {
            // A null string also throws NumberFormatException and so returns def.
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Safe number parse; returns def value if parsing fails
     * 
     * @param s String to parse
     * @param def Value to return if parsing fails for whatever reason
     * @return Parsed float
     */
    public static float parseFloatOr(String s, float def) {
        try {
            // A null string throws NullPointerException, which this catch also covers.
            return Float.parseFloat(s);
        } catch (NumberFormatException | NullPointerException e) {
            return def;
        }
    }
}
