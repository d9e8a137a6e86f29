/*
 * Wraps java.util.Random so each seed change and each value drawn is written as an info line to an
 * optional commons-logging Log. Every override calls the superclass first and returns its result
 * unchanged, then hands a printf-style message to logMessage, which may add the location of the
 * call when trace is on.
 */
package com.prirevik.common.random;

import java.util.Arrays;
import java.util.Random;

import org.apache.commons.logging.Log;

import com.prirevik.common.util.StackUtil;

/**
 * A {@link Random} that logs every seed change and every value it produces
 */
public class LoggingRandom extends Random {
    /**
     * Stays null until setLog is called, and while null every override still returns its value but
     * records nothing.
     */
    private Log log = null;
    private boolean trace = false;

    /**
     * Default constructor
     */
    public LoggingRandom() {
        super();
    }

    /**
     * @param seed Passed on to {@link Random#Random(long)}
     */
    public LoggingRandom(long seed) {
        super(seed);
    }

    /**
     * @param newLog Log to output on
     */
    public void setLog(Log newLog) {
        this.log = newLog;
    }

    /**
     * @param trace If true, will also print the location where the random function was called
     */
    public void setTrace(boolean trace) {
        this.trace = trace;
    }

    /**
     * String.format runs only once a Log is set; e.g. nextInt(10) returning 7 logs "nextInt(10) =
     * 7".
     */
    private void logMessage(String format, Object... args) {
        if (log != null) {
            log.info(String.format(format, args));

            if (trace) {
                // Looks for the frame two places past a frame of a method named getStackElement;
                // when there is no such frame, StackUtil returns null and the second line is
                // skipped.
                StackTraceElement element = StackUtil.getCaller(2);
                if (element != null) {
                    log.info("^ Used at " + element);
                }
            }
        }
    }

    @Override
    public void setSeed(long seed) {
        super.setSeed(seed);
        logMessage("Seed set to %d", seed);
    }

    @Override
    public void nextBytes(byte[] bytes) {
        super.nextBytes(bytes);
        logMessage("nextBytes(bytes) = %s", Arrays.toString(bytes));
    }

    @Override
    public int nextInt() {
        int result = super.nextInt();
        logMessage("nextInt() = %d", result);
        return result;
    }

    @Override
    public int nextInt(int n) {
        int result = super.nextInt(n);
        logMessage("nextInt(%d) = %d", n, result);
        return result;
    }

    @Override
    public long nextLong() {
        long result = super.nextLong();
        logMessage("nextLong() = %d", result);
        return result;
    }

    @Override
    public boolean nextBoolean() {
        boolean result = super.nextBoolean();
        logMessage("nextBoolean() = %s", result);
        return result;
    }

    @Override
    public float nextFloat() {
        float result = super.nextFloat();
        // %f prints six decimals, so 0.12345678f is logged as 0.123457 while the caller gets the
        // full value.
        logMessage("nextFloat() = %f", result);
        return result;
    }

    @Override
    public double nextDouble() {
        double result = super.nextDouble();
        logMessage("nextDouble() = %f", result);
        return result;
    }

    @Override
    public double nextGaussian() {
        double result = super.nextGaussian();
        logMessage("nextGaussian() = %f", result);
        return result;
    }
}
